/*
 * Describes one file by name, URL, local file, parameter name and state.
 */
package com.talvator.sideproject.model2;

import java.io.File;

public class FileEntry {
	
	public String fileName;
	public String url;
	public File file;
	public String paramName;
	public int state = 0;
}
