package org.mivinor.dupefinder.business;

import java.io.FileInputStream;
import java.io.IOException;

public class File {
	private String folder;
	private String name;
	private long size;
	/**
	 * Long.MIN_VALUE marks a checksum that has not been computed yet; getCheckSum fills it on
	 * first use.
	 */
	private long checkSum = Long.MIN_VALUE;
	private String prelimKey;
	private String postKey; // prelimKey + "_" + checkSum
	private long dupeId;
	
	private static final int BUFFER_SIZE = 40 * 1024; // 40K
	
	public File() {
		
	}
	
	public File(String folder, String name, long size) {
		this.folder = folder;
		this.name = name;
		this.size = size;
	}
	

	/**
	 * Computed once and then cached. The first call reads the file from disk.
	 */
	public long getCheckSum() {
		if (checkSum == Long.MIN_VALUE) {
			checkSum = calculateCheckSum();
		}
		return checkSum;
	}

	public String getFolder() {
		return folder;
	}
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Two Files are equal when their full paths match, ignoring case.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof File) {
			File file = (File) obj;
			return getAbsoluteName().toLowerCase().equals(file.getAbsoluteName().toLowerCase());
		}
		return false;
	}
	
	/**
	 * Lowercases the path just as equals does, so equal Files always share a hash code.
	 */
	public int hashCode() {
		return getAbsoluteName().toLowerCase().hashCode();
	}

	public long getDupeId() {
		return dupeId;
	}

	public void setDupeId(long dupeId) {
		this.dupeId = dupeId;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
	
	/**
	 * @return long identifier by merging the bytes read from the start of the file using XOR operation
	 */
	private long calculateCheckSum() {
		// Reads buffers until at least 200K have been folded; a buffer read after that limit is
		// dropped. An empty file leaves all four bytes zero.
		long checkSum = 0;
		FileInputStream fis = null;
		byte[] checkSumBytes = new byte[4];
				
		try {
			byte[] buffer = new byte[BUFFER_SIZE] ;
			
			long maxBytesToRead = 200 * 1024;
			fis = new FileInputStream(getAbsoluteName());
			long totalBytesRead = 0;
			
			int i, bytesRead = -1;
			while((bytesRead = fis.read(buffer)) >= 0 && totalBytesRead < maxBytesToRead) {
				totalBytesRead += bytesRead;
				for (i=0; i<bytesRead; i++) {
					// Byte i of each buffer goes into slot i % 4. A full buffer holds 40K bytes,
					// which divides by 4, so positions stay in step across buffers.
					checkSumBytes[i % checkSumBytes.length] ^= buffer[i];
				}
			}
			
		} catch (IOException e) {
			System.err.println("IOException occured while reading " + getAbsoluteName());
			// The bytes folded before the failure are still added to this value below.
			checkSum = -(folder + name).hashCode(); // if checksum cannot be calculated we should deigine the file to be unique
			// by falling back to a negative hash code.
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
					// ignore close error
				}
			}
		}
		
		// convert the checksum bytes to an integer
		for (int i=0; i<checkSumBytes.length; i++) {
			// Builds a little-endian value, for example bytes {1, 2, 0, 0} give 1 + 2*256 = 513.
			// Bytes are signed, so {-1, 0, 0, 0} gives -1.
			long factor = 1;
			for(int j=0; j<i; j++) {
				factor *= 256;
			}
			checkSum += checkSumBytes[i] * factor;
		}		
		return checkSum;
	}
	
	public String getPrelimKey() {
		return prelimKey;
	}

	public void setPrelimKey(String prelimKey) {
		this.prelimKey = prelimKey;
	}
	
	/**
	 * Post key is a combination of prelim key and a long quick checksum.
	 */
	public String getPostKey() {
		if (postKey == null) {
			// Built once; a later setPrelimKey does not change it. A null prelimKey becomes
			// "null_" plus the checksum.
			postKey = this.prelimKey + "_" + getCheckSum();
		}
		return postKey;
	}
	
	public String getAbsoluteName() {
		// Joined with the platform's separator; a null folder or name becomes empty.
		return (folder != null ? folder : "") + java.io.File.separator + (name != null ? name : "");
	}

	/**
	 * @return the extension of the file
	 */
	public String getExtension() {
		String ext = "";
		// Text after the last dot: "a.tar.gz" gives "gz", and a name without a dot gives "".
		if (name != null && name.lastIndexOf(".") >= 0) {
			ext = name.substring(name.lastIndexOf(".")+1);
		}
		return ext;
	}
}
