/*
 * Flips a named boolean flag stored in an XML file under the default path. updateRecord parses the
 * whole file into a DOM and rewrites the STA_VALUE of each RECORD whose STA_NAME matches. It then
 * hands the document to transformXml, which writes it back over the same file. Parse, read and
 * write failures are not thrown but shown to the user in an error dialog.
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

public class CL_States3 implements CL_Constants
{
	/**
	 * Resolved once when the class loads, so the read in updateRecord and the write in
	 * transformXml always use the same file.
	 */
	private static String XMLFILE	=CL_Path.getDefault()+"XML/STATES3.XML";
	
	public CL_States3()
	{
	}

	public static void updateRecord(String _sName, boolean _bValue)
	{
		boolean bFound			=false;
		try
		{
			InputSource src=new InputSource(new FileInputStream(new File(XMLFILE)));
			DOMParser prsr=new DOMParser();
			// Turning off these two standard SAX features stops the parser from resolving external
			// general and parameter entities while reading the file.
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc=prsr.getDocument();	
			NodeList parameterChildren=doc.getDocumentElement().getChildNodes();
			for (int k=0; k<parameterChildren.getLength(); k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode=parameterChildren.item(k);
					NodeList recordChildren=recordNode.getChildNodes();
					// Reset for each record, so a name match in one RECORD never carries into the
					// next. Within a record it stays set, so only STA_VALUE elements that come
					// after the matching STA_NAME are changed. Every matching record is updated,
					// not just the first.
					bFound=false;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("STA_NAME"))
						{
							if (recordChildren.item(l).getTextContent().equals(_sName)) bFound=true;
						}
						if (bFound)
						{
							if (recordChildren.item(l).getNodeName().equals("STA_VALUE"))
							{
								recordChildren.item(l).setTextContent(BooleanToString(_bValue));	
							}
						}
					}
				}
			}
			// The file is rewritten even when no record matched.
			CL_States3.transformXml(doc);
		}
	    catch (SAXException e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}
		catch (IOException e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}		}
	
	private static String BooleanToString(boolean _b)
	{
		// Produces the lowercase text stored in STA_VALUE, for example true becomes "true".
		if (_b) return "true";
		return "false";
	}	
	
	public static void transformXml(Document _document)
	{
		 try
		    {
		        Source source = new DOMSource(_document);
		        File file = new File(XMLFILE);
		        Result resultat = new StreamResult(file);	
		        TransformerFactory fabrique = TransformerFactory.newInstance();
		        Transformer transformer = fabrique.newTransformer();
		        // Output is indented and declared as UTF-8; any failure, a write error included,
		        // ends in the error dialog rather than an exception.
		        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		        transformer.transform(source,resultat);
		    }
			catch (Exception e){CL_OptionPane.showMessageDialog(CL_Application.m_controller,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}		  
}
}
