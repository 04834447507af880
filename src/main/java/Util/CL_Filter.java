/*
 * Lets a file chooser show every folder and the files whose extension equals the given one.
 * CL_Util.getExtension lower-cases that extension, so the given one must be lower case to match.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on one extension.
 */
public class CL_Filter extends FileFilter {

	private String m_sExt = null;

	private String m_sDescription = null;

	public CL_Filter(String _sExt, String _sDescription) {
		m_sExt = _sExt;
		m_sDescription = _sDescription;
	}

	public boolean accept(File _f) {
		return _f.isDirectory() || CL_Util.getExtension(_f).equals(m_sExt);
	}

	public String getDescription() {
		return m_sDescription;
	}
}
