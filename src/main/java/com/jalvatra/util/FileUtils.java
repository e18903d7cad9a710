/*
 * Writes the given files into one zip archive at zipFileName, copying each through a 2 KB buffer
 * into an entry named by the file's absolute path. Streams are closed in finally blocks. Any
 * failure is logged rather than thrown, so the method returns normally even when the archive is
 * incomplete.
 */
package com.jalvatra.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {

	public static void zipFiles(Set<File> files, String zipFileName) {

		try {
			// create byte buffer
			byte[] buffer = new byte[2048];

			FileOutputStream fos = new FileOutputStream(zipFileName);
			ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
					fos));
			try {

			for (File f : files) {
				FileInputStream fis = new FileInputStream(f);

				// begin writing a new ZIP entry, positions the stream to the
				// start of the entry data
				BufferedInputStream origin = new BufferedInputStream(fis, 2048);
				try {
				zos.putNextEntry(new ZipEntry(f.getAbsolutePath()));

				int count;

				while ((count = origin.read(buffer, 0, 2048)) != -1) {
					zos.write(buffer, 0, count);
				}

				} finally {
				// close the current file
				origin.close();
				}
			}

			} finally {
				try {
					// fos is closed even when closing zos throws.
					zos.close();
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			Log.e("FileUtils", "FileUtils exception during zipping files", e);
		}
	}

}
