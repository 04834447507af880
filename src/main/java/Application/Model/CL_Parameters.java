/*
 * Reads and rewrites name/value parameter records kept in an XML file under the default
 * application path. Each method parses the file afresh with external entities disabled and looks
 * only at RECORD elements directly under the root, each holding PAR_NAME and PAR_VALUE children.
 * selectAll turns every record into a CL_BeanParameter, and get returns the value of the first
 * record with a given name. set changes matching values in the DOM and then hands the whole
 * document to transformXml, which writes it back over the same file. Parse and I/O failures show
 * an error dialog and yield an empty list, null, or no write.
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*	Objet qui permet d'obtenir des informations sur les paramètres depuis le fichier XML.
*/

public class CL_Parameters implements CL_Constants {

	/**	Chemin du fichier XML**/
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";

/**
*	Retourne tous les paramètres.
*/
	public static ArrayList<CL_BeanParameter> selectAll() {

		// Returned empty after a parse or I/O error, since no record is added until parsing has
		// finished.
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		CL_BeanParameter bm;

		InputSource src;
		DOMParser prsr;
		Node parameterChild;
		NodeList parameterChildren;
		Document doc;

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

					bm = new CL_BeanParameter();

					// The two tags can come in either order. A repeated tag overwrites the earlier
					// one, and a missing tag leaves its setter uncalled.
					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {
						if (recordChildren.item(childIndex).getNodeName().equals("PAR_NAME"))
							bm.setName(recordChildren.item(childIndex).getTextContent());
						if (recordChildren.item(childIndex).getNodeName().equals("PAR_VALUE"))
							bm.setValue(recordChildren.item(childIndex).getTextContent());
					}

					// Added even when the record holds neither tag.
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
*	Retourne la valeur d'un paramètre selon son nom.
*/
	public static String get(String _sName) {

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

					// Reset for each record so that a name matched in one record cannot pick up
					// the PAR_VALUE of the next.
					ok = false;

					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {

						// The match is exact and case-sensitive. Because ok is set only when
						// PAR_NAME is met, a PAR_VALUE placed before PAR_NAME in the same record
						// is skipped.
						if (recordChildren.item(childIndex).getNodeName().equals("PAR_NAME"))
							if (recordChildren.item(childIndex).getTextContent().equals(_sName))
								ok = true;

						// The first matching value ends the search. If a matching record has no
						// PAR_VALUE after its PAR_NAME, the scan moves on, and a later record with
						// the same name can still answer.
						if (ok && recordChildren.item(childIndex).getNodeName().equals("PAR_VALUE"))
							return recordChildren.item(childIndex).getTextContent();

					}

				}

			}

			// null when no record matches. The catch paths also end in null, so a null result
			// alone does not tell a missing parameter from an unreadable file.
			return null;

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

		return null;

	}

/**
*	Modifie la valeur d'un paramètre choisi par le nom.
*/
	public static void set(String _sName, String _sValue) {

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

					// Reset per record, as in get, so a match stays confined to its own record.
					ok = false;

					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {

						if (recordChildren.item(childIndex).getNodeName().equals("PAR_NAME"))
							if (recordChildren.item(childIndex).getTextContent().equals(_sName))
								ok = true;

						// There is no early exit, so every record with the name has its value
						// replaced, as does each PAR_VALUE after the name within it. Under the DOM
						// rules for setTextContent, the old content is removed, and a null _sValue
						// leaves the element empty.
						if (ok && recordChildren.item(childIndex).getNodeName().equals("PAR_VALUE"))
							recordChildren.item(childIndex).setTextContent(_sValue);

					}

				}

			}

			// The file is written back even when no record matched, so it is still reformatted.
			// The write is skipped only when reading or parsing failed.
			transformXml(doc);

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Serializes _document over the parameters file, replacing its whole content with indented
	 * UTF-8 output. Any exception, from transformer setup or from writing, is shown in a dialog
	 * instead of being thrown. Because the method is public, whatever document a caller passes
	 * replaces this file.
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
			// Sets both the encoding named in the XML declaration and the byte encoding of the
			// written file.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			// Procede de transformation
			transformer.transform(source, resultat);

		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

	}

}
