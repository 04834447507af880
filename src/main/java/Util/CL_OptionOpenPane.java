/*
 * Static helpers that set up a caller-supplied JFileChooser, show it as an open dialog over a
 * frame or a dialog, and return the approved file or null. Each JFrame method has a JDialog twin
 * that differs only in the parent. Directory methods allow folders only and start in the given
 * folder; file methods preselect the given file. The filter methods also make the filter matching
 * that file's extension the active one. They attach a listener that swaps the selected name's
 * extension when the user picks a filter whose description starts with "wav".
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

public class CL_OptionOpenPane implements CL_Constants {

	/**
	 * Returns the chosen folder, or null on cancel, close or error; a null _fDir makes the chooser
	 * start in the user's default directory.
	 */
	public static File showOpenDialogDirectory(JFrame _frame, JFileChooser _jfc, String _sTitle, String _sButton, File _fDir) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    _jfc.setCurrentDirectory(_fDir);
	    // Refreshes the listing so that a chooser kept between calls shows the folder's present
	    // contents.
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showOpenDialog(_frame);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	public static File showOpenDialogDirectory(JDialog _dialog, JFileChooser _jfc, String _sTitle, String _sButton, File _fDir) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    _jfc.setCurrentDirectory(_fDir);
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showOpenDialog(_dialog);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Like the directory variant but restricted to files; setSelectedFile also moves the chooser
	 * into the file's parent folder and shows its name.
	 */
	public static File showOpenDialogFile(JFrame _frame, JFileChooser _jfc, String _sTitle, String _sButton, File _fFile) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    _jfc.setSelectedFile(_fFile);
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showOpenDialog(_frame);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	public static File showOpenDialogFile(JDialog _dialog, JFileChooser _jfc, String _sTitle, String _sButton, File _fFile) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    _jfc.setSelectedFile(_fFile);
	    _jfc.rescanCurrentDirectory();
	    final int resultat = _jfc.showOpenDialog(_dialog);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Precondition: every filter's description begins with its three-letter extension, e.g. "WAV
	 * sound" yields "wav", because both loops and the listener compare its first three characters,
	 * lowercased, with the extension of _fFile.
	 */
	public static File showOpenDialogFile(JFrame _frame, JFileChooser _jfc, final ArrayList<CL_Filter> _alFilters, String _sTitle, String _sButton, File _fFile) {
		_jfc.setFont(FONT_ARIAL_PLAIN_12);
		_jfc.setDialogTitle(_sTitle);
		_jfc.setApproveButtonText(_sButton);
		_jfc.setApproveButtonToolTipText(_sTitle);
	    _jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    _jfc.setSelectedFile(_fFile);
	    _jfc.setAcceptAllFileFilterUsed(true);
	    // Set tous les filtres possible sauf le cas en cours
	    for (int i=0; i < _alFilters.size(); i++) {
	    	// Setting each non-matching filter in turn and the matching one afterwards leaves the
	    	// matching one active, so the dialog opens on the file's own type; with no match, the
	    	// last filter in the list stays active.
	    	if (!CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    // Le cas en cours affiché en dernier
	    for (int i=0; i < _alFilters.size(); i++) {
	    	if (CL_Util.getExtension(_fFile).equals(_alFilters.get(i).getDescription().substring(0, 3).toLowerCase()))
	    		_jfc.setFileFilter(_alFilters.get(i));
	    }
	    _jfc.rescanCurrentDirectory();
	    // Listener sur la boite d'ouverture pour la gestion des extensions sur les filtres
	    _jfc.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent e) {
				if (e.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
					// Change extension
					final String sExt = _jfc.getFileFilter().getDescription().substring(0, 3).toLowerCase();
					boolean isOk = false;
					// Only a filter whose description starts with "wav" rewrites the name; picking
					// any other filter, such as accept-all, leaves the name as it is.
					if (sExt.equals("wav")) isOk = true;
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
	    // The returned file may carry the extension swapped in by the listener above.
	    final int resultat = _jfc.showOpenDialog(_frame);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
	
	/**
	 * Dialog-parented twin of the method above, with the same filter ordering and "wav" renaming.
	 */
	public static File showOpenDialogFile(JDialog _dialog, JFileChooser _jfc, final ArrayList<CL_Filter> _alFilters, String _sTitle, String _sButton, File _fFile) {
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
	    // Listener sur la boite d'ouverture pour la gestion des extensions sur les filtres
	    _jfc.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent e) {
				if (e.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY)) {
					// Change extension
					final String sExt = _jfc.getFileFilter().getDescription().substring(0, 3).toLowerCase();
					boolean isOk = false;
					if (sExt.equals("wav")) isOk = true;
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
	    final int resultat = _jfc.showOpenDialog(_dialog);
	    return resultat == JFileChooser.APPROVE_OPTION ? _jfc.getSelectedFile() : null;
	}
}
