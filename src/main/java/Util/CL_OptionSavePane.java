/*
 * Save-dialog counterpart of the open helpers: static methods configure a caller-supplied
 * JFileChooser, show it over a frame or a dialog, and return the approved file or null. Directory
 * methods restrict selection to folders. The file methods, which always take a filter list, make
 * the filter matching the preselected file's extension active. They attach a listener that swaps
 * the name's extension when the user switches to a filter whose description starts with swf, mov,
 * avi or mpg.
 */
package Util;

import Constants.CL_Constants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class CL_OptionSavePane implements CL_Constants {

	/**
	 * Returns the chosen folder, or null when cancelled, closed or on error; a null _fDir starts
	 * in the user's default directory.
	 */
	public static File showSaveDialogDirectory(JFrame _frame, JFileChooser _jfc, String _sTitle, String _sButton, File _fDir) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    _jfc.setCurrentDirectory(_fDir);
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showSaveDialog(_frame);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Same as above, with a dialog as parent.
	 */
	public static File showSaveDialogDirectory(JDialog _dialog, JFileChooser _jfc, String _sTitle, String _sButton, File _fDir) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    _jfc.setCurrentDirectory(_fDir);
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showSaveDialog(_dialog);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Precondition: each filter description starts with its extension, because only its first
	 * three characters, lowercased, are compared with CL_Util.getExtension(_fFile); a description
	 * shorter than three characters makes substring throw.
	 */
	public static File showSaveDialogFile(JFrame _frame, JFileChooser _jfc, final ArrayList<CL_Filter> _alFilters, String _sTitle, String _sButton, File _fFile) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    // Preselecting also moves the chooser into _fFile's folder, so the save starts next to the
	    // current file.
	    _jfc.setSelectedFile(_fFile);
	    _jfc.setAcceptAllFileFilterUsed(true);
	    // Set tous les filtres possible sauf le cas en cours
	    for (int i=0; i < _alFilters.size(); i++) {
	    	// The matching filter is set last so it ends up active; e.g. for "movie.avi" with
	    	// filters SWF, AVI, MOV, the order of setting is SWF, MOV, then AVI.
	    	if (!CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    // Le cas en cours affiché en dernier
	    for (int i=0; i < _alFilters.size(); i++) {
	    	if (CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    _jfc.rescanCurrentDirectory();
	    // Listener sur la boite d'enregistrement pour la gestion des extensions sur les filtres
	    _jfc.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent e) {
				if (e.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
					// Change extension
					final String sExt = _jfc.getFileFilter().getDescription().substring(0, 3).toLowerCase();
					boolean isOk = false;
					// Filters outside these four, such as accept-all, leave the name as typed.
					if (sExt.equals("swf")) isOk = true;
					else if (sExt.equals("mov")) isOk = true;
					else if (sExt.equals("avi")) isOk = true;
					else if (sExt.equals("mpg")) isOk = true;
					if (isOk) {
						if (_jfc.getSelectedFile() != null) {
							// Corriger l'extension dans le nom de fichier actuel
							if (_jfc.getSelectedFile().getName().lastIndexOf(".") > 0) {
								final String sRacine = _jfc.getSelectedFile().getName().substring(0, _jfc.getSelectedFile().getName().lastIndexOf("."));
								_jfc.setSelectedFile(new File(sRacine + "." + sExt));
							} else
								_jfc.setSelectedFile(new File(_jfc.getSelectedFile().getName() + "." + sExt));
						} else {
							// Corriger l'extension dans le nom de fichier actuel
							if (_fFile.getName().lastIndexOf(".") > 0) {
								final String sRacine = _fFile.getName().substring(0, _fFile.getName().lastIndexOf("."));
								_jfc.setSelectedFile(new File(sRacine + "." + sExt));
							} else
								_jfc.setSelectedFile(new File(_fFile.getName() + "." + sExt));
						}
					}
		        }
			}});
	    // The returned file reflects any extension swap made by the listener.
	    final int resultat = _jfc.showSaveDialog(_frame);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Dialog-parented twin of the method above.
	 */
	public static File showSaveDialogFile(JDialog _dialog, JFileChooser _jfc, final ArrayList<CL_Filter> _alFilters, String _sTitle, String _sButton, File _fFile) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    _jfc.setSelectedFile(_fFile);
	    _jfc.setAcceptAllFileFilterUsed(true);
	    // Set tous les filtres possible sauf le cas en cours
	    for (int i=0; i < _alFilters.size(); i++) {
	    	if (!CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    // Le cas en cours affiché en dernier
	    for (int i=0; i < _alFilters.size(); i++) {
	    	if (CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    _jfc.rescanCurrentDirectory();
	    // Listener sur la boite d'enregistrement pour la gestion des extensions sur les filtres
	    _jfc.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent e) {
				if (e.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
					// Change extension
					final String sExt = _jfc.getFileFilter().getDescription().substring(0, 3).toLowerCase();
					boolean isOk = false;
					if (sExt.equals("swf")) isOk = true;
					else if (sExt.equals("mov")) isOk = true;
					else if (sExt.equals("avi")) isOk = true;
					else if (sExt.equals("mpg")) isOk = true;
					if (isOk) {
						if (_jfc.getSelectedFile() != null) {
							// Corriger l'extension dans le nom de fichier actuel
							if (_jfc.getSelectedFile().getName().lastIndexOf(".") > 0) {
								final String sRacine = _jfc.getSelectedFile().getName().substring(0, _jfc.getSelectedFile().getName().lastIndexOf("."));
								_jfc.setSelectedFile(new File(sRacine + "." + sExt));
							} else
								_jfc.setSelectedFile(new File(_jfc.getSelectedFile().getName() + "." + sExt));
						} else {
							// Corriger l'extension dans le nom de fichier actuel
							if (_fFile.getName().lastIndexOf(".") > 0) {
								final String sRacine = _fFile.getName().substring(0, _fFile.getName().lastIndexOf("."));
								_jfc.setSelectedFile(new File(sRacine + "." + sExt));
							} else
								_jfc.setSelectedFile(new File(_fFile.getName() + "." + sExt));
						}
					}
		        }
			}});
	    final int resultat = _jfc.showSaveDialog(_dialog);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
}
