package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the APK expansion zip library: opens an expansion zip and hands out descriptors over
 * its stored (uncompressed) entries. commons-compress reads the zip.
 */
public class ZipResourceFile {
	private final File mFile;
	private final ZipFile mZip;

	/**
	 * @throws IOException when the zip is missing or unreadable
	 */
	public ZipResourceFile(String zipFileName) throws IOException {
		mFile = new File(zipFileName);
		mZip = ZipFile.builder().setFile(mFile).get();
	}

	/**
	 * @return a descriptor over the zip file at the entry's data, or null for a missing or compressed entry
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) throws IOException {
		ZipArchiveEntry entry = mZip.getEntry(assetPath);
		if (entry == null || entry.getMethod() != ZipArchiveEntry.STORED) {
			return null;
		}
		ParcelFileDescriptor pfd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
		return new AssetFileDescriptor(pfd, entry.getDataOffset(), entry.getSize());
	}
}
