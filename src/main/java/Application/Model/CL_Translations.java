/*
 * Looks up a translated text by its numeric index in a per-language XML file. It parses
 * TRANSLATIONS_<lang>.XML from the default path and walks each RECORD. It returns the TRA_TEXTE
 * that follows a matching TRA_INDEX, or null when nothing matches. It also returns null when
 * reading fails, after showing an error dialog.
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CL_Translations implements CL_Constants
{
	public CL_Translations()
	{
	}

	public static String translateByIndex(int _iIndex,String _sLang)
	{
		// The file name follows the _sLang argument, while the encoding set below follows the
		// application's current language, CL_Application.m_strLang.
		String XMLFILE			=CL_Path.getDefault()+"XML/TRANSLATIONS_"+_sLang+".XML";	
		boolean bFound			=false;
		try
		{
			// The whole file is opened and parsed again on every call; nothing is cached.
			InputSource src=new InputSource(new FileInputStream(new File(XMLFILE)));
			DOMParser prsr=new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			src.setEncoding(CL_Languages.selectByCode(CL_Application.m_strLang).getEncoding());
			prsr.parse(src);
			Document doc=prsr.getDocument();	
			NodeList parameterChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0; k<parameterChildren.getLength(); k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode=parameterChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					bFound=false;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("TRA_INDEX"))
						{
							// The index is compared as text, so 12 matches "12" but not "012" or "
							// 12". The first matching record wins because the method returns at
							// once.
							if (recordChildren.item(l).getTextContent().equals(""+_iIndex)) bFound=true;
						}
						if (bFound)
						{
							if (recordChildren.item(l).getNodeName().equals("TRA_TEXTE"))
							{
								return recordChildren.item(l).getTextContent();
							}
						}
					}
				}
			}
		}
	    catch (SAXException e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}
		catch (IOException e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}
		
		return null;		
	}
}
