/*
 * Updates the value of a named parameter in a separate XML parameter file and writes the file
 * back. updateRecord parses the file afresh with external entities disabled and scans the RECORD
 * elements directly under the root. It changes PAR_VALUE in each record whose PAR_NAME matches,
 * then calls transformXml to serialize the whole document over the same path. Parse and I/O errors
 * show an error dialog, and nothing is written.
 */
package Application.Model;

import Application.CL_Application;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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

public class CL_Parameters3 implements CL_Constants {

	/**	Chemin du fichier XML**/
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS3.XML";

/**
*	Met un jours un enregistrement pour un paramètre
*	@param _sName le nom du paramètre
*	@param _sValue la valeur du paramètre
*/
	public static void updateRecord(String _sName, String _sValue) {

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

					// Reset per record so a match does not spill into the next record.
					ok = false;

					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {

						// A record named "TRYS" is never matched, so passing that name changes
						// nothing; other names need an exact, case-sensitive match. Every matching
						// record is updated, not only the first.
						if (recordChildren.item(childIndex).getNodeName().equals("PAR_NAME"))
							if (!recordChildren.item(childIndex).getTextContent().equals("TRYS"))
								if (recordChildren.item(childIndex).getTextContent().equals(_sName))
									ok = true;

						// A null _sValue is written as an empty string, leaving the element
						// present but empty.
						if (ok && recordChildren.item(childIndex).getNodeName().equals("PAR_VALUE"))
							if(_sValue == null)
								recordChildren.item(childIndex).setTextContent("");
							else
								recordChildren.item(childIndex).setTextContent(_sValue);

					}

				}

			}

			// Runs even when no record matched, so the file is still rewritten with the output
			// settings below.
			transformXml(doc);

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

	}


	

	/**
	 * Writes _document over PARAMETERS3.XML, replacing the file's content with indented UTF-8
	 * output. Any exception goes to an error dialog instead of reaching the caller.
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
