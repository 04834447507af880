/*
 * Reads and updates named boolean flags stored as RECORD elements with STA_NAME and STA_VALUE
 * children in an XML file under the default application path. Each method parses the file afresh
 * with external entities disabled and looks only at RECORD elements directly under the root.
 * selectAll returns every record as a name/value CL_BeanParameter with the value left as text, and
 * selectByName turns one value into a boolean. updateRecord writes "true" or "false" into the DOM
 * before transformXml writes the whole document back over the file. Errors are shown in a dialog
 * and lead to an empty list, false, or no write.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*	Objet qui permet d'obtenir des informations sur les états depuis le fichier XML.
*/

public class CL_States implements CL_Constants {

	/**	Chemin du fichier XML**/
	private static String XMLFILE = CL_Path.getDefault()+"XML/STATES.XML";

/**
*	Retourne les états.
*/
	public static ArrayList<CL_BeanParameter> selectAll() {

		// Returned empty after a parse or I/O error, since records are only added once parsing has
		// finished.
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		CL_BeanParameter bm;

		InputSource src;
		DOMParser prsr;
		Node stateChild;
		NodeList stateChildren;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			stateChildren = doc.getDocumentElement().getChildNodes();

			for (int recordIndex = 0; recordIndex < stateChildren.getLength(); recordIndex++) {

				if (stateChildren.item(recordIndex).getNodeName().equals("RECORD")) {

					stateChild = stateChildren.item(recordIndex);

					NodeList recordChildren = stateChild.getChildNodes();

					bm = new CL_BeanParameter();

					// Values are copied as raw text, with no boolean check. A repeated tag
					// overwrites the earlier one, and a missing tag leaves its setter uncalled.
					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {
						if (recordChildren.item(childIndex).getNodeName().equals("STA_NAME"))
							bm.setName(recordChildren.item(childIndex).getTextContent());
						if (recordChildren.item(childIndex).getNodeName().equals("STA_VALUE"))
							bm.setValue(recordChildren.item(childIndex).getTextContent());
					}

					al.add(bm);

				}

			}

			return al;

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

		return al;

	}

/**
*	Retourne un état selon son nom.
*/
	public static boolean selectByName(String _sName) {

		InputSource src;
		DOMParser prsr;
		Node statesChild;
		NodeList statesChildren;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			statesChildren = doc.getDocumentElement().getChildNodes();

			for (int recordIndex = 0; recordIndex < statesChildren.getLength(); recordIndex++) {

				if (statesChildren.item(recordIndex).getNodeName().equals("RECORD")) {

					statesChild = statesChildren.item(recordIndex);

					NodeList recordChildren = statesChild.getChildNodes();

					// Starts false for each record, so a name match cannot carry into a later
					// record.
					boolean ok = false;

					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {

						if (recordChildren.item(childIndex).getNodeName().equals("STA_NAME"))
							if (recordChildren.item(childIndex).getTextContent().equals(_sName))
								ok = true;

						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// "yes", "1" or " true" with a leading space all give false. The first
						// matching record decides, and an STA_VALUE placed before STA_NAME in that
						// record is skipped.
						if (ok && recordChildren.item(childIndex).getNodeName().equals("STA_VALUE"))
							return Boolean.parseBoolean(recordChildren.item(childIndex).getTextContent());

					}

				}

			}

			// false is also the answer for an unknown name, so callers cannot tell an absent flag
			// from one stored as false.
			return false;

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (DOMException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);

		}
		return false;

	}

/**
*	Mettre un jours un enregistrement.
*/
	public static void updateRecord(String _sName, boolean _bValue) {

		InputSource src;
		DOMParser prsr;
		Node parameterChild;
		NodeList parameterChildren;
		Document doc;

		boolean ok = false;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			parameterChildren = doc.getDocumentElement().getChildNodes();

			for (int recordIndex = 0; recordIndex < parameterChildren.getLength(); recordIndex++) {

				if (parameterChildren.item(recordIndex).getNodeName().equals("RECORD")) {

					parameterChild = parameterChildren.item(recordIndex);

					NodeList recordChildren = parameterChild.getChildNodes();

					// Reset per record, as in selectByName.
					ok = false;

					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {

						if (recordChildren.item(childIndex).getNodeName().equals("STA_NAME"))
							if (recordChildren.item(childIndex).getTextContent().equals(_sName))
								ok = true;

						// Every record with the name is changed, as is every STA_VALUE after the
						// name within it. The text written is the lowercase form that parseBoolean
						// reads back, so a flag set to true is read back as true.
						if (ok && recordChildren.item(childIndex).getNodeName().equals("STA_VALUE"))
							recordChildren.item(childIndex).setTextContent(BooleanToString(_bValue));

					}

				}

			}

			// The file is rewritten even when no record matched. No record is added for a new
			// name, so updating an unknown flag leaves selectByName returning false.
			transformXml(doc);

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Gives the same text as String.valueOf(boolean): true becomes "true" and false becomes
	 * "false".
	 */
	private static String BooleanToString(boolean _b) {

		if (_b)
			return "true";
		else
			return "false";

	}

	/**
	 * Serializes _document over the states file, replacing its content with indented UTF-8 output.
	 * Any exception is shown in a dialog instead of being thrown. Because the method is public,
	 * whatever document a caller passes replaces the states file.
	 */
	public  static void transformXml(Document _document) {

		try {

			// Construction d'une source DOM à partir du document
			Source source = new DOMSource(_document);
			// Fichier pour le résultat
			File file = new File(XMLFILE);

			Result resultat = new StreamResult(file);

			// Création de la fabrique de transformateurs
			TransformerFactory fabrique = TransformerFactory.newInstance();
			// Création du transformateur
			Transformer transformer = fabrique.newTransformer();

			// Modification des proprietes de sortie
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			// Procede de transformation
			transformer.transform(source, resultat);

		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

	}

}
