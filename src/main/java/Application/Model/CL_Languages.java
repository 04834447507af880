/*
 * Reads language records from an XML file under the default application path and turns them into
 * CL_BeanLanguage objects. Every public method parses the file afresh, with external entities
 * disabled. It then walks only the RECORD elements directly under the root and copies LAN_INDEX,
 * LAN_ENCODING, LAN_CODE and LAN_COUNTRY into a new bean. selectAll keeps every record, while
 * selectByCode and selectByIndex return the first record whose code or index text matches. Nothing
 * is kept between calls apart from the file path, so edits to the file are seen on the next call.
 * Parse and I/O errors are shown in an error dialog rather than thrown.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
*	Objet qui permet d'obtenir des informations sur les langages depuis le fichier XML.
*/

public class CL_Languages implements CL_Constants {

	/**	Chemin du fichier XML**/
	private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";

/**
*	Retourne tous les langages.
*/
	public static ArrayList<CL_BeanLanguage> selectAll() {

		// Built up across the loop and also returned after a caught error. Parsing finishes before
		// any record is added, so that error path hands back an empty list.
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
		CL_BeanLanguage bm;

		InputSource src;
		DOMParser prsr;
		Node languageChild;
		NodeList languageChildren;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			// Both features must be set before parse is called; with them off, external general
			// and parameter entities are not pulled into the document.
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			// Only direct children of the root are examined, so RECORD elements nested deeper are
			// ignored. Whitespace text nodes between records are skipped because their node name
			// is #text.
			languageChildren = doc.getDocumentElement().getChildNodes();

			for (int recordIndex = 0; recordIndex < languageChildren.getLength(); recordIndex++) {

				if (languageChildren.item(recordIndex).getNodeName().equals("RECORD")) {

					languageChild = languageChildren.item(recordIndex);

					NodeList recordChildren = languageChild.getChildNodes();

					bm = new CL_BeanLanguage();

					// Child tags may come in any order. If a tag repeats within one record the
					// last one wins, and a missing tag leaves its setter uncalled.
					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {
						// Integer.parseInt throws NumberFormatException on text such as an empty
						// tag or "3 " with a trailing space. That exception is not caught here and
						// reaches the caller.
						if (recordChildren.item(childIndex).getNodeName().equals("LAN_INDEX"))
							bm.setIndex(Integer.parseInt(recordChildren.item(childIndex).getTextContent()));
						if (recordChildren.item(childIndex).getNodeName().equals("LAN_ENCODING"))
							bm.setEncoding(recordChildren.item(childIndex).getTextContent());
						if (recordChildren.item(childIndex).getNodeName().equals("LAN_CODE"))
							bm.setCode(recordChildren.item(childIndex).getTextContent());
						if (recordChildren.item(childIndex).getNodeName().equals("LAN_COUNTRY"))
							bm.setCountry(recordChildren.item(childIndex).getTextContent());
					}

					// A bean is added for every RECORD, even one with none of the four tags.
					al.add(bm);

				}

			}

			return al;

		} catch (SAXException e) {
			// Reached on a malformed file (SAXException) or a missing or unreadable file
			// (IOException). Execution then falls through to the return below.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

		return al;

	}

/**
*	Chercher un langage par le code.
*	@param _sCode Le code.
*/
	public static CL_BeanLanguage selectByCode(String _sCode) {

		InputSource src;
		DOMParser prsr;
		Node child;
		NodeList children;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			children = doc.getDocumentElement().getChildNodes();

			// Records are scanned in document order and the first match ends the search, so a
			// duplicate code further down is never returned.
			for (int entityIndex = 0; entityIndex < children.getLength(); entityIndex++) {
				if (children.item(entityIndex).getNodeName().equals("RECORD")) {

					child = children.item(entityIndex);

					NodeList entityChildren = child.getChildNodes();

					// ok starts false for each record, so a match in one record cannot carry into
					// the next.
					boolean ok = false;
					CL_BeanLanguage bl = new CL_BeanLanguage();

					for (int childIndex = 0 ; childIndex<entityChildren.getLength() ; childIndex++) {
						// Every record up to the match has its index parsed, so a bad LAN_INDEX in
						// an earlier record throws before the match is reached.
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_INDEX"))
							bl.setIndex(Integer.parseInt(entityChildren.item(childIndex).getTextContent()));
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_ENCODING"))
							bl.setEncoding(entityChildren.item(childIndex).getTextContent());
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_CODE")) {
							bl.setCode(entityChildren.item(childIndex).getTextContent());
							// The comparison is exact and case-sensitive. A null _sCode never
							// matches, so the method then returns null.
							if (entityChildren.item(childIndex).getTextContent().equals(_sCode))
								ok = true;
						}
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_COUNTRY"))
							bl.setCountry(entityChildren.item(childIndex).getTextContent());
					}

					// The check waits until every child of the record has been read, so the
					// returned bean is complete even when LAN_CODE comes before the other tags.
					if (ok)
						return bl;

				}

			}

			// null means no record had the code. The catch paths below also end in null, so only
			// the dialog tells a missing file from a missing code.
			return null;

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

		return null;

	}

/**
*	Cherche un langage par le son index.
*	@param _iIndex L'index.
*/
	public static CL_BeanLanguage selectByIndex(int _iIndex) {

		InputSource src;
		DOMParser prsr;
		Node child;
		NodeList children;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			children = doc.getDocumentElement().getChildNodes();

			for (int entityIndex = 0; entityIndex < children.getLength(); entityIndex++) {
				if (children.item(entityIndex).getNodeName().equals("RECORD")) {

					child = children.item(entityIndex);

					NodeList entityChildren = child.getChildNodes();

					boolean ok = false;
					CL_BeanLanguage bl = new CL_BeanLanguage();

					for (int childIndex = 0 ; childIndex<entityChildren.getLength() ; childIndex++) {
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_INDEX")) {
							bl.setIndex(Integer.parseInt(entityChildren.item(childIndex).getTextContent()));
							// The raw text is compared with the decimal form of _iIndex, not with
							// the parsed value. For _iIndex 3, a tag holding "3" matches, but "03"
							// does not, even though it parses to 3.
							if (entityChildren.item(childIndex).getTextContent().equals(_iIndex+""))
								ok = true;
						}
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_ENCODING"))
							bl.setEncoding(entityChildren.item(childIndex).getTextContent());
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_CODE"))
							bl.setCode(entityChildren.item(childIndex).getTextContent());
						if (entityChildren.item(childIndex).getNodeName().equals("LAN_COUNTRY"))
							bl.setCountry(entityChildren.item(childIndex).getTextContent());
					}

					// As in selectByCode, the first matching record in document order is returned,
					// fully filled.
					if (ok)
						return bl;

				}

			}

			return null;

		} catch (SAXException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "ClicCapture", JOptionPane.ERROR_MESSAGE);
		}

		return null;

	}


}
