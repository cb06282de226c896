/*
 * Two file edit modes: read-only display or upload.
 */
package com.jb.data;

public enum FileEditType {
	Readonly, Upload
}
