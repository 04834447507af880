/*
 * A Swing dialog that collects video capture settings (frame interval, output file, capture region
 * and sound) and, in createVideoSuite, builds a SWF or MOV file from the JPG frames found in the
 * Temp folder. The constructor and the Save action both empty Temp of old frames, temp2.mov and
 * temp3.wav. Save then hides the dialog and passes the interval, region flags and sound flag to
 * the controller's startVideo. createVideoSuite collects the sorted frames, checks that they all
 * share one size, derives a frame rate and encodes. The output path and sound choice persist
 * through the CL_Parameters keys DIRECTORY_VIDEO2 and ISSOUND.
 */
package Video;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Time.CL_Timer;

import Util.CL_AWT;
import Util.CL_Copy;
import Util.CL_Delete;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.DataFormatException;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//-------------------------------------------------------------------------------------------------/
// class CL_VideoCreationDialog
//-------------------------------------------------------------------------------------------------/
public class CL_VideoCreationDialog 
	extends JDialog 
	implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = -6972162174265326230L; 

	private CL_Controller m_controller = null;
	/**
	 * Self reference, used as the parent of the overwrite confirmation in controlsOK.
	 */
	private CL_VideoCreationDialog m_this = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JButton m_btnBrowse = null;
	private JTextField m_txtWidth = null;
	private JTextField m_txtHeight = null;
	private JTextField m_txtRate = null;
	private JTextField m_txtFileName = null;
	private JCheckBox m_chkSound = null;
	private JRadioButton m_optCadre = null;
	private JRadioButton m_optSelection = null;
	private JRadioButton m_optActive = null;
	private JRadioButton m_optFullScreen = null;
	/**
	 * Capture time window, built once per dialog from the controller; reset and shown by
	 * displayTime, hidden by Cancel and by successful or failed encoding.
	 */
	private CL_Timer m_time = null;

	public CL_VideoCreationDialog(CL_Controller _controller)
	{
		super();
		
		this.setFont(FONT_ARIAL_PLAIN_12);
		this.setTitle(CL_Translations.translateByIndex(49,CL_Application.m_strLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		m_controller = _controller;
		m_this = this;		
		// The timer exists before any time method can be called, so those wrappers never see a
		// null field.
		m_time = new CL_Timer(m_controller);
		
		/*******************************************************************
		 * Gestion des fichiers temporaires images et sons. Obligatoires...
		 ******************************************************************/
		CL_Delete td = new CL_Delete();
		// Notice window, shown only when old .jpg frames exist, while they are deleted;
		// update(getGraphics()) paints it at once because the deletion runs on this same thread
		// and would otherwise block repainting.
		JDialog frame = new JDialog();
		
		//Gestion des fichiers .jpg...
		if (td.exists(CL_Path.getDefault() + "Temp/",".jpg"))
		{
			frame.setTitle("ClicCapture");
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
			frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByIndex(72,CL_Application.m_strLang)),BorderLayout.CENTER);
			frame.setSize(300,80);
			frame.setResizable(false);
			frame.setLocationRelativeTo(null);
			frame.setAlwaysOnTop(true);
			frame.setVisible(true);
			frame.update(frame.getGraphics());			
		}
		
		// Runs whether or not the notice was shown; createVideoSuite takes every .jpg in Temp, so
		// leftover frames would end up in the next video.
		td.deleteFiles(CL_Path.getDefault() + "Temp/",".jpg");
		
		//Gestion du fichier temp2.mov...
		if ((new File(CL_Path.getDefault() + "Temp/temp2.mov")).exists())
		{
			// temp2.mov is the copy of the silent movie that the MOV-with-sound path merges with
			// the sound.
			CL_Delete.delete(new File(CL_Path.getDefault() + "Temp/temp2.mov"));
		}
		
		//Gestion du fichier temp3.wav...
		if ((new File(CL_Path.getDefault() + "Temp/temp3.wav")).exists())
		{
			// temp3.wav is the recorded sound that createVideoSuite reads for its duration and
			// encodes.
			CL_Delete.delete(new File(CL_Path.getDefault() + "Temp/temp3.wav"));
		}
		
		// The notice is visible only if old frames existed, and is hidden once cleanup is done.
		if (frame.isVisible())
		{
			frame.setVisible(false);
		}
		
		JPanel pnlDatas = new JPanel();
		pnlDatas.setLayout(new GridBagLayout());
		// One constraints object is reused for every add, so a gridwidth stays in force until it
		// is set again; rows 3 and 4 are left empty.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;   	c.gridy = 0; 
		// The range shown in the label is the one controlsOK enforces: 0.05 to 120 inclusive.
		pnlDatas.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(52,CL_Application.m_strLang) + " (0.05s-120s)"),c);
		c.gridx = 1;	c.gridy = 0;	
		pnlDatas.add(m_txtRate = CL_AWT.createDecimal40("0.00","1,00"),c);
		c.gridx = 0;   	c.gridy = 1; c.gridwidth = 2;
		pnlDatas.add(CL_AWT.createLabel400(CL_Translations.translateByIndex(53,CL_Application.m_strLang)),c);
		c.gridx = 0;   	c.gridy = 2; 
		JPanel pnlBrowse = new JPanel();
		pnlBrowse.add(m_txtFileName = CL_AWT.createTextField300());
		pnlBrowse.add(m_btnBrowse = CL_AWT.createButton120(this,CL_Translations.translateByIndex(9,CL_Application.m_strLang)));
		pnlDatas.add(pnlBrowse,c);
		c.gridx = 0;	c.gridy = 5;	c.gridwidth = 1;
		// Full screen starts selected.
		pnlDatas.add(m_optFullScreen = CL_AWT.createRadio300(CL_Translations.translateByIndex(13,CL_Application.m_strLang) + " (*)",true),c);
		c.gridx = 0;	c.gridy = 6;
		pnlDatas.add(m_optActive = CL_AWT.createRadio300(CL_Translations.translateByIndex(12,CL_Application.m_strLang) + " (*)",false),c);
		c.gridx = 0;	c.gridy = 7;
		pnlDatas.add(m_optSelection = CL_AWT.createRadio300(CL_Translations.translateByIndex(11,CL_Application.m_strLang) + " (*)",false),c);
		c.gridx = 0;	c.gridy = 8;
		pnlDatas.add(m_optCadre = CL_AWT.createRadio300(CL_Translations.translateByIndex(7000,CL_Application.m_strLang) + " (**)",false),c);
		// The group makes the four region options exclusive, so exactly one of the flags passed to
		// startVideo is true.
		ButtonGroup bg5 = new ButtonGroup();bg5.add(m_optCadre);bg5.add(m_optSelection);bg5.add(m_optActive);bg5.add(m_optFullScreen);		
		c.gridx = 0;   	c.gridy = 9;	c.gridwidth = 1;
		pnlDatas.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(50,CL_Application.m_strLang) + " (px)"),c);
		c.gridx = 1;	c.gridy = 9;	
		// Width and height are read only and show "???" until createVideoSuite fills them with the
		// first frame's size.
		pnlDatas.add(m_txtWidth = CL_AWT.createDecimal40("0","0"),c);m_txtWidth.setEnabled(false);m_txtWidth.setText("???");
		c.gridx = 0;   	c.gridy = 10; 
		pnlDatas.add(CL_AWT.createLabel300(CL_Translations.translateByIndex(51,CL_Application.m_strLang) + " (px)"),c);	
		c.gridx = 1;	c.gridy = 10;	
		pnlDatas.add(m_txtHeight = CL_AWT.createDecimal40("0","0"),c);m_txtHeight.setEnabled(false);m_txtHeight.setText("???");
		c.gridx = 0;	c.gridy = 11; c.gridwidth = 2;
		pnlDatas.add(m_chkSound = CL_AWT.createCheckBox400(CL_Translations.translateByIndex(62,CL_Application.m_strLang)),c);
		this.getContentPane().add(pnlDatas,BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByIndex(54,CL_Application.m_strLang)));
		pnlButtons.add(m_btnCancel = CL_AWT.createButton120(this,CL_Translations.translateByIndex(46,CL_Application.m_strLang)));		
		this.getContentPane().add(pnlButtons,BorderLayout.SOUTH);
		
		//Récupération du chemin courant
		if (CL_Parameters.get("DIRECTORY_VIDEO2").equals(""))
		{
			// With no stored path, the default is the file chooser's current directory joined with
			// DEFAULT_FILENAME_VIDEO.
			CL_Parameters.set("DIRECTORY_VIDEO2",new JFileChooser().getCurrentDirectory() + File.separator + DEFAULT_FILENAME_VIDEO);
		}				
		
		//restauration des parametres...
		this.restoreParameters();

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		// The dialog is built hidden; whoever owns it makes it visible.
		this.setVisible(false);
	}
	
	/************************************************************************************
	 * Function : displayTime
	 * Purpose  : Affichage du temps de capture...
	 ************************************************************************************/
	public void displayTime()
	{
		// Resets before showing so each capture starts from zero.
		m_time.reset();
		m_time.setVisible(true);		
	}
	
	/************************************************************************************
	 * Function : refreshTime
	 * Purpose  : Rafraichissement du temps de capture...
	 ************************************************************************************/
	public void refreshTime()
	{
		m_time.refresh();
	}
	
	/************************************************************************************
	 * Function : inc
	 * Purpose  : Incrementation du temps de capture...
	 ************************************************************************************/
	public void inc()
	{
		m_time.inc();
	}
	
	/************************************************************************************
	 * Function : startTime
	 * Purpose  : Demarrage du timer pour mesurer le temps...
	 ************************************************************************************/
	public void startTime()
	{
		m_time.start();		
	}
	
	/************************************************************************************
	 * Function : stopTime
	 * Purpose  : Stop du timer pour mesurer le temps...
	 ************************************************************************************/
	public void stopTime()
	{
		m_time.stop();
	}
	
	/************************************************************************************
	 * Function : restoreParameters
	 * Purpose  : Restauration des paramètres sauvegardés...
	 ************************************************************************************/
	public void restoreParameters()
	{
		m_txtFileName.setText(CL_Parameters.get("DIRECTORY_VIDEO2"));
		// parseBoolean gives true only for "true" in any case, so an empty or other stored value
		// leaves the box unchecked.
		m_chkSound.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISSOUND")));
	}

	/************************************************************************************
	 * Function : updateParameters
	 * Purpose  : Sauvegarder les parametres utilisateur... 
	 ************************************************************************************/
	public void updateParameters()
	{
		//Sauvegarde du répertoire courant...
		CL_Parameters.set("DIRECTORY_VIDEO2",m_txtFileName.getText());
		
		// Stores "true" or "false", which restoreParameters reads back.
		CL_Parameters.set("ISSOUND",m_chkSound.isSelected() + "");
	}

	/**
	 * Checks the interval and the output path, turns each bad field red and returns false if any
	 * check fails; every check runs, so all bad fields are marked at once.
	 */
	public boolean controlsOK()
	{
		boolean ok = true;
		
		////////////////
		//Vitesse....
		////////////////
		m_txtRate.setBackground(Color.WHITE);
		//FileName...
		m_txtFileName.setBackground(Color.WHITE);
		// Both backgrounds were reset to white first, so marks from an earlier attempt clear when
		// the input is now valid.
		if (m_txtRate.getText().equals(""))
		{
			m_txtRate.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// Commas become dots, so "1,5" parses as 1.5; 0.01 fails the lower bound and 150 fails
			// the upper.
			if (Float.parseFloat(m_txtRate.getText().replace(",",".")) > 120.0f)
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
			if (Float.parseFloat(m_txtRate.getText().replace(",",".")) < 0.05f)
			{
				m_txtRate.setBackground(Color.RED);
				ok = false;
			}
			
		}
		
		if (m_txtFileName.getText().equals(""))
		{
			m_txtFileName.setBackground(Color.RED);
			ok = false;
		}
		else
		{
			// The path needs a separator and an existing parent folder, so a bare "clip.swf", or
			// one whose folder is missing, is rejected.
			if ((m_txtFileName.getText().lastIndexOf(File.separator) < 0) || !(new File(m_txtFileName.getText().substring(0,m_txtFileName.getText().lastIndexOf(File.separator)))).exists())
			{
				m_txtFileName.setBackground(Color.RED);
				ok = false;
			}
			
			// A file that already exists is refused only on a No answer; any other answer leaves
			// ok as it was.
			if ((new File(m_txtFileName.getText())).exists())
			{
				System.out.println("passe");
				int n = CL_OptionPane.showConfirmDialog(m_this,CL_AWT.createLabel(CL_Translations.translateByIndex(59,CL_Application.m_strLang) + " (" + (new File(m_txtFileName.getText())).getName() + ")"),"ClicCapture",JOptionPane.YES_NO_OPTION);
				// Refusing to overwrite an existing file blocks the save.
				if (n == JOptionPane.NO_OPTION)
				{
					m_txtFileName.setBackground(Color.RED);
					ok = false;
				}
			}			
		}
		
		return (ok);
	}

	/**
	 * Writes an HTML page next to the video that embeds it at the given size; any IOException is
	 * dropped and the writer is always closed.
	 */
	public void createHTML(String _s,int _w,int _h)
    {
		// Cuts the last four characters, a dot plus a three-letter extension, so
		// "/home/u/clip.swf" gives "/home/u/clip.html".
		File file = new File(_s.substring(0,_s.length() - 4) + ".html");
		
		if (file.exists())
		{
			// An existing page is deleted and created again, not appended to.
			CL_Delete.delete(file);
		}		
		
		PrintWriter out = null;
		
        try
        {
        	file.createNewFile();
        	
        	out = new PrintWriter(new FileWriter(file));
        	
        	out.println("<html>");
        	out.println("<head>");
            out.println("<meta http-equiv='Content-Type' content='text/html; charset=iso-8859-1' />");
            out.println("<title>" + file.getName() + "</title>");
            out.println("</head>");


            out.println("<body>");
            // Only the bare file name is used, so the page finds the video only while both stay in
            // the same folder.
            out.println("<embed src='" + (new File(_s)).getName() + "' width='" + _w + "' height='" + _h + "' type='application/x-shockwave-flash' pluginspage='http://www.macromedia.com/go/getflashplayer' />");
            out.println("</body>");
            out.println("</html>");

        }
        catch (IOException e)
        {
        }
        finally
        {
        	if (out != null)
        	{
        		out.close();
        	}
        }
    }

	/**
	 * Handles the three buttons by comparing the event source with each button field.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnBrowse)
		{
			// Offers SWF and MOV filters and starts the chooser at the stored path.
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("swf","SWF - Macromedia Flash (JPG)"));
			alFilters.add(new CL_Filter("mov","MOV - QuickTime Movie (JPG)"));
						
			File file = CL_OptionSavePane.showSaveDialogFile(m_controller,new JFileChooser(),alFilters,CL_Translations.translateByIndex(53,CL_Application.m_strLang),CL_Translations.translateByIndex(34,CL_Application.m_strLang),new File(CL_Parameters.get("DIRECTORY_VIDEO2")));
			
			if (file != null)
			{
				// The chosen path is saved to the parameters at once, even if the user then
				// cancels.
				m_txtFileName.setText(file.getPath());
				this.updateParameters();
			}										
		}
		else if (e.getSource() == m_btnSave)
		{
			if (this.controlsOK())
			{
				// The extension check ignores case; any other extension turns the field red and
				// starts nothing.
				if ((m_txtFileName.getText().toLowerCase().endsWith(".mov")) || (m_txtFileName.getText().toLowerCase().endsWith(".swf")))
				{
					/*******************************************************************
					 * Gestion des fichiers temporaires images et sons. Obligatoires...
					 ******************************************************************/
					CL_Delete td = new CL_Delete();
					// The same cleanup as the constructor, so each capture starts with no old
					// frames or temp media.
					JDialog frame = new JDialog();
					
					//Gestion des fichiers .jpg...
					if (td.exists(CL_Path.getDefault() + "Temp/",".jpg"))
					{
						frame.setTitle("ClicCapture");
						frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
						frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByIndex(72,CL_Application.m_strLang)),BorderLayout.CENTER);
						frame.setSize(300,80);
						frame.setResizable(false);
						frame.setLocationRelativeTo(null);
						frame.setAlwaysOnTop(true);
						frame.setVisible(true);
						frame.update(frame.getGraphics());			
					}
					
					td.deleteFiles(CL_Path.getDefault() + "Temp/",".jpg");
					
					//Gestion du fichier temp2.mov...
					if ((new File(CL_Path.getDefault() + "Temp/temp2.mov")).exists())
					{
						CL_Delete.delete(new File(CL_Path.getDefault() + "Temp/temp2.mov"));
					}
					
					//Gestion du fichier temp3.wav...
					if ((new File(CL_Path.getDefault() + "Temp/temp3.wav")).exists())
					{
						CL_Delete.delete(new File(CL_Path.getDefault() + "Temp/temp3.wav"));
					}
					
					if (frame.isVisible())
					{
						frame.setVisible(false);
					}
					
					// Parsed only after controlsOK has accepted the text, and passed as-is to
					// startVideo.
					float frameRate = Float.parseFloat(m_txtRate.getText().replace(",","."));
					
					this.setVisible(false);
					
					try
					{
						// Waits one second between hiding the dialog and starting capture; an
						// interrupted sleep is ignored.
						Thread.sleep(1000);
					} 
					catch (Exception e1) {}
					
					m_controller.startVideo(frameRate,m_optFullScreen.isSelected(),m_optActive.isSelected(),m_optSelection.isSelected(),m_optCadre.isSelected(),m_chkSound.isSelected());					
				}
				else
				{
					m_txtFileName.setBackground(Color.RED);
					return;
				}
			}			
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Cancel resets the size fields and hides the timer and the dialog without saving any
			// parameters.
			m_txtHeight.setText("???");
			m_txtWidth.setText("???");
			m_time.setVisible(false);
			this.setVisible(false);
		}
	}
	
	/*****************************************************************************************
	 * Function : createVideoSuite
	 * Purpose  : Creation de la video (SWF ou MOV) a partir des images JPG capturees...
	 ****************************************************************************************/
	public void createVideoSuite()
	{		
		BufferedImage img = null;
		int f = 0;
		int width = 0;
		int height = 0;
		m_txtWidth.setBackground(Color.WHITE);
		m_txtHeight.setBackground(Color.WHITE);
		// Holds the frame paths in sorted name order; this order is the frame order of the output.
		Vector<String> v = new Vector<String>();
		// Assigned only in the MOV branch, just before encoding.
		final CL_JpegToMovie imageToMovie;
		JDialog frame = new JDialog();
		
		// Any name not ending in .mov, .avi or .mpg takes the SWF branch.
		if (!(m_txtFileName.getText().toLowerCase().endsWith(".mov")) && !(m_txtFileName.getText().toLowerCase().endsWith(".avi")) && !(m_txtFileName.getText().toLowerCase().endsWith(".mpg")))
		{
			//Swf...
			File[] fFiles = (new File(CL_Path.getDefault() + "Temp")).listFiles();
			
			if(fFiles != null)
			{
				// The frames are named in capture order; listFiles gives no order.
				Arrays.sort(fFiles);
				for(int i = 0;i < fFiles.length;i++)
				{
					// The match is case sensitive, so a file ending in ".JPG" is skipped.
					if (fFiles[i].getName().endsWith(".jpg"))
					{
						v.addElement(fFiles[i].getPath());
					}
				}
			}
			
			// With no frames an error is shown and the method returns, leaving the dialog as it
			// was.
			if (v.size() == 0)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(58,CL_Application.m_strLang) + "(JPG)"),"ClicCapture",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Default rate is frame count over the controller's capture time, e.g. 50 frames over
			// 10 gives 5.
			float frameRate = v.size() / m_controller.getTimeVideo();
			
			if (m_chkSound.isSelected())
			{
				AudioInputStream stream = null;
				
				try
				{
					stream = AudioSystem.getAudioInputStream(new File(CL_Path.getDefault() + "Temp/temp3.wav"));                
			        // Duration is audio frames over frames per second: 441000 frames at 44100 per
			        // second is 10 s, so 150 images give 15 fps and the video lasts as long as the
			        // sound; if the WAV cannot be read, the earlier rate stays.
			        double durationInSecs = stream.getFrameLength() / stream.getFormat().getFrameRate();
			            
			        frameRate = (float) (v.size()/durationInSecs);	
			        
			    }				    	
			    catch (UnsupportedAudioFileException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			    
			    if (stream != null)
			    {
			    	try
					{
						stream.close();
					}
					catch (IOException e)
					{							
						e.printStackTrace();
					}
			    }	
			}
			
			// The dialog is hidden and a notice painted at once, since encoding blocks this
			// thread.
			this.setVisible(false);
			
			frame.setTitle("ClicCapture");
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
			frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByIndex(63,CL_Application.m_strLang)),BorderLayout.CENTER);
			frame.setSize(300,80);
			frame.setResizable(false);
			frame.setLocationRelativeTo(null);
			frame.setAlwaysOnTop(true);
			frame.setVisible(true);
			frame.update(frame.getGraphics());		        	
			
			try
			{
		        img = null;
		        img = ImageIO.read(new File(v.elementAt(0)));					        
		    }
		    catch (IOException e) {}
			
		    // The first frame's size becomes the reference that every frame must match and that
		    // the HTML page uses.
		    m_txtWidth.setText(img.getWidth() + "");
		    m_txtHeight.setText(img.getHeight() + "");
		    					    
		    img = null;
		    
			//Toutes les images doivent avoir la meme taille...
			for(f = 0;f < v.size();f++)
			{
				try
				{
			        img = null;
			        img = ImageIO.read(new File(v.elementAt(f)));
			    }
			    catch (IOException e) {}							
			    
			    width = img.getWidth();
			    height = img.getHeight();
			    					    
			    img = null;							

				// The first frame of a different size turns both fields red, hides the notice,
				// reports the error, shows the dialog again and stops without encoding; frame 0 is
				// checked again but always matches.
				if ((Integer.parseInt(m_txtWidth.getText()) != width) || (Integer.parseInt(m_txtHeight.getText()) != height))
				{
					m_txtWidth.setBackground(Color.RED);
					m_txtHeight.setBackground(Color.RED);
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(60,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					setVisible(true);
					return;
				}
			}
			
			try
			{
				CL_SWF swf = new CL_SWF();						
				
				// The first image carries the frame rate; sound, if chosen, is added after it and
				// before the other frames.
				swf.addFirstImage(v.elementAt(0),frameRate);
				
				if (m_chkSound.isSelected())
				{
					swf.addSound(CL_Path.getDefault() + "Temp/temp3.wav");
				}
				
				for(int i = 1; i < v.size(); i++) 
				{
					 // The other frames are numbered from 2 upward: list index 1 becomes 2, index
					 // 2 becomes 3.
					 swf.addImage(v.elementAt(i),i + 1);
		        }
				
				// Encodes to the chosen path, then closes the encoder.
				swf.encode(m_txtFileName.getText());

				swf.close();

				v.clear();
				
				// The page takes its size from the reference fields filled from the first frame.
				this.createHTML(m_txtFileName.getText(),Integer.parseInt(m_txtWidth.getText()),Integer.parseInt(m_txtHeight.getText()));
				
				frame.setVisible(false);
				
				// Settings are saved only after encoding succeeds.
				this.updateParameters();
				
				m_time.setVisible(false);					                           				       			
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(55,CL_Application.m_strLang)),"ClicCapture",JOptionPane.INFORMATION_MESSAGE);
				
				return;
			} 
			catch (IOException e1)
			{
				// I/O and data format errors are handled the same way: hide the timer and notice
				// and report failure.
				m_time.setVisible(false);
				frame.setVisible(false);
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(64,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);								
				return;
			}
			catch (DataFormatException e1)
			{
				m_time.setVisible(false);
				frame.setVisible(false);
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(64,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);								
				return;
			}  																	
		}
		else
		{	
			//Mov...
			File[] fFiles = (new File(CL_Path.getDefault() + "Temp")).listFiles();
			
			if(fFiles != null)
			{
				// The frames are named in capture order; listFiles gives no order.
				Arrays.sort(fFiles);
				for(int i = 0;i < fFiles.length;i++)
				{
					if (fFiles[i].getName().endsWith(".jpg"))
					{
						v.addElement(fFiles[i].getPath());
					}
				}
			}

			if (v.size() == 0)
			{
		           CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(58,CL_Application.m_strLang) + "(JPG)"),"ClicCapture",JOptionPane.ERROR_MESSAGE);
		           return;
			}
			
			float frameRate = v.size() / m_controller.getTimeVideo();
			
			// With sound, the silent movie is written first to Temp/temp.mov and merged later;
			// without sound, it goes straight to the chosen file.
			String outputURL = null;
			
			if (m_chkSound.isSelected())
			{					
				outputURL = CL_Path.getDefault() + "Temp/temp.mov";
				AudioInputStream stream = null;
				
				try
				{
					stream = AudioSystem.getAudioInputStream(new File(CL_Path.getDefault() + "Temp/temp3.wav"));                
			        double durationInSecs = stream.getFrameLength() / stream.getFormat().getFrameRate();
			            
			        frameRate = (float) (v.size()/durationInSecs);	
			        
			    }				    	
			    catch (UnsupportedAudioFileException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			    
			    if (stream != null)
			    {
			    	try
					{
						stream.close();
					}
					catch (IOException e)
					{							
						e.printStackTrace();
					}
			    }	
			}
			else
			{
				outputURL = m_txtFileName.getText();
			}
			
			// Created only in this branch, before the size checks, and used once by doIt.
			imageToMovie = new CL_JpegToMovie();
			
			this.setVisible(false);
			
			frame.setTitle("ClicCapture");
			frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
			frame.getContentPane().add(CL_AWT.createLabel300BC(CL_Translations.translateByIndex(63,CL_Application.m_strLang)),BorderLayout.CENTER);
			frame.setSize(300,80);
			frame.setResizable(false);
			frame.setLocationRelativeTo(null);
			frame.setAlwaysOnTop(true);
			frame.setVisible(true);
			frame.update(frame.getGraphics());		        	
    	
			try
			{
		        img = null;
		        img = ImageIO.read(new File(v.elementAt(0)));					        
		    }
		    catch (IOException e) {}
			
		    // The first frame's size is the reference, as in the SWF branch.
		    m_txtWidth.setText(img.getWidth() + "");
		    m_txtHeight.setText(img.getHeight() + "");
		    					    
		    img = null;
		    
			//Toutes les images doivent avoir la meme taille, terminee par un 0...
			for(f = 0;f < v.size();f++)
			{
				try
				{
			        img = null;
			        img = ImageIO.read(new File(v.elementAt(f)));
			    }
			    catch (IOException e) {}							
			    
			    width = img.getWidth();
			    height = img.getHeight();
			    					    
			    img = null;							

				if ((Integer.parseInt(m_txtWidth.getText()) != width) || (Integer.parseInt(m_txtHeight.getText()) != height))
				{
					m_txtWidth.setBackground(Color.RED);
					m_txtHeight.setBackground(Color.RED);
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(60,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					setVisible(true);
					return;
				}
				
				// This branch also needs the last digit of the width to be 0: 640 passes, 645
				// fails; the reference is the same on every pass, so only the first pass can fail
				// here.
				if (Integer.parseInt(m_txtWidth.getText().substring(m_txtWidth.getText().length() - 1,m_txtWidth.getText().length())) != 0)
				{
					m_txtWidth.setBackground(Color.RED);
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(65,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					setVisible(true);
					return;															
				}
				
				// The same last-digit rule for the height: 480 passes, 481 fails.
				if (Integer.parseInt(m_txtHeight.getText().substring(m_txtHeight.getText().length() - 1,m_txtHeight.getText().length())) != 0)
				{
					m_txtHeight.setBackground(Color.RED);
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(65,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					setVisible(true);
					return;
				}
			}
			
			// After the loop, width and height hold the last frame's size, which matches the
			// reference; a false result reports failure and stops.
			if (!imageToMovie.doIt(width,height,frameRate,v,outputURL))
			{
				v.clear();								
				frame.setVisible(false);								
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(64,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			v.clear();							
			
			if (m_chkSound.isSelected())
			{
				//Je copie le fichier ("Temp/temp.mov")...									
				if (!CL_Copy.copyFile((new File(CL_Path.getDefault() + "Temp/temp.mov")),(new File(CL_Path.getDefault() + "Temp/temp2.mov"))))
				{
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(64,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					return;
				}								
				
				//Suppression du fichier temp temp.mov...
				if ((new File(CL_Path.getDefault() + "Temp/temp.mov")).exists())
				{
					CL_Delete.delete(new File(CL_Path.getDefault() + "Temp/temp.mov"));
				}
					
				//Fusion de la video et du son...
				CL_MergeMovWav mergeMovWav = new CL_MergeMovWav();
				
				// Merges temp2.mov with temp3.wav into the chosen file; settings are saved and
				// success shown only if the merge reports true.
				if (mergeMovWav.doIt(CL_Path.getDefault() + "Temp/temp2.mov",CL_Path.getDefault() + "Temp/temp3.wav",m_txtFileName.getText()))
				{									
					this.updateParameters();
					
					m_time.setVisible(false);					                           				       			
					frame.setVisible(false);
					
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(55,CL_Application.m_strLang)),"ClicCapture",JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{									
					frame.setVisible(false);
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(64,CL_Application.m_strLang)),"ClicCapture",JOptionPane.ERROR_MESSAGE);
					return;
				}														
			}
			else
			{
				// Without sound, doIt already wrote to the chosen file, so only saving settings
				// and reporting success remain.
				this.updateParameters();
				
				m_time.setVisible(false);					                           				       			
				frame.setVisible(false);
				
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(55,CL_Application.m_strLang)),"ClicCapture",JOptionPane.INFORMATION_MESSAGE);
			}					
		}
	}
	
	/**
	 * Tells callers whether the selection region option is chosen.
	 */
	public boolean getOptSelection()
	{
		return (m_optSelection.isSelected());
	}
	
	/**
	 * Tells callers whether the fourth region option, the one marked (**), is chosen.
	 */
	public boolean getOptFrame()
	{
		return (m_optCadre.isSelected());
	}
}
