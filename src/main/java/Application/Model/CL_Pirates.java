/*
 * Reads the CFG_USER value of each RECORD in an XML configuration file and returns the values as
 * CL_BeanPirate objects. The file is parsed afresh on each call with external entities disabled,
 * and only RECORD elements directly under the root are used. Each user value is passed through
 * CL_Crypto.decr before it is stored. Parse and I/O errors show an error dialog, and an empty list
 * is returned.
 */
package Application.Model;

import Application.CL_Application;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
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
*	Objet qui permet d'obtenir des informations sur le pirate depuis le fichier XML.
*/

public class CL_Pirates implements CL_Constants {

	/**	Chemin du fichier XML**/
	private static String XMLFILE = CL_Path.getDefault()+"XML/CONFIGURATIONS.XML";

/**
*	Retourne toutes les configurations.
*/
	public static ArrayList<CL_BeanPirate> selectAll() {

		// Returned empty after a parse or I/O error, since beans are only added after parsing
		// succeeds.
		ArrayList<CL_BeanPirate> al = new ArrayList<CL_BeanPirate>();
		CL_BeanPirate bp;

		InputSource src;
		DOMParser prsr;
		Node pirateChild;
		NodeList pirateChildren;
		Document doc;

		try {

			src		= new InputSource(new FileInputStream(new File(XMLFILE)));
			prsr		= new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			prsr.parse(src);
			doc = prsr.getDocument();

			pirateChildren = doc.getDocumentElement().getChildNodes();

			for (int recordIndex = 0; recordIndex < pirateChildren.getLength(); recordIndex++) {

				if (pirateChildren.item(recordIndex).getNodeName().equals("RECORD")) {

					pirateChild = pirateChildren.item(recordIndex);

					NodeList recordChildren = pirateChild.getChildNodes();

					bp = new CL_BeanPirate();

					// A record without CFG_USER still yields a bean with setUser never called. If
					// CFG_USER repeats, the last one wins.
					for (int childIndex = 0 ; childIndex<recordChildren.getLength() ; childIndex++) {
						// The stored text goes through CL_Crypto.decr with the fixed argument 24
						// before reaching the bean. All other tags in the record are ignored.
						if (recordChildren.item(childIndex).getNodeName().equals("CFG_USER"))
							bp.setUser(CL_Crypto.decr(recordChildren.item(childIndex).getTextContent(), 24));
					}

					al.add(bp);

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


}
