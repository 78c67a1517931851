/*
 * Holds the fields of one picked image for JSON mapping. The class has setters only, so code
 * outside it can read the values back only through reflection, as Gson does when it serializes
 * fields.
 */
package com.norsafen.mdtong.bean;

/**
 * A picked image as the web app receives it in JSON.
 */
public class ImageFile {

	private String fileExt;
	private String fileGuid;
	private String fileName;
	private String filePath;
	/**
	 * Stays 0 when never set, so a size of 0 can mean an empty file or a size that was never
	 * given.
	 */
	private long fileSize;
	private String fileSmall;
	private String fileType;
	private String state;

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public void setFileGuid(String fileGuid) {
		this.fileGuid = fileGuid;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileSmall(String fileSmall) {
		this.fileSmall = fileSmall;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setState(String state) {
		this.state = state;
	}
}
