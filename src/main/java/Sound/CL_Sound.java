/*
 * Records mono 8-bit 11025 Hz audio into a growing WAV file under Temp. The constructor opens a
 * matching capture line once; startSound launches a low-priority recording thread that writes raw
 * chunks of up to 1000000 bytes to numbered .temp files. Each finished chunk gets its own
 * conversion thread, which appends it to temp3.wav and deletes the chunk. stopSound clears
 * m_bAlive, which ends recording after the current chunk is closed and handed to a conversion
 * thread.
 */
package Sound;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class is intended for the management of audio capture
 * 
 * @from ClicCapture
 * 
 */
public class CL_Sound extends JFrame implements CL_Constants
{
	public static final long serialVersionUID = -10419193344196380L;
	
	private AudioFormat audioFormat = null;
  /**
   * Opened once in captureDeviceAudio; if opening fails, m_hasNotSound stays true and startSound
   * never creates a recording thread.
   */
  private TargetDataLine targetDataLine = null;
  public int count = 0;
  public boolean m_bLecture = false;
  public FileOutputStream fileOutputStream = null;
  public File m_filSave = null;
  public JTextField m_txtSave = null;
  public JButton m_btnSave = null;
  public File m_filTemp = null;
  public boolean m_bAlive = false;
  public int m_iCount = 0;
  public String m_sRacine = null;
  public JMenu m_mnuHelp = null;
  public boolean m_hasNotSound = false;
  public boolean m_isSoundWorking = false;		/* To avoid several threads open */
  public int m_iToFinishConv = 0;						/* Number of conversions still running */
  public long m_lStart = 0;
  public CL_Sound m_this = null;
  
  public CL_Sound()
  {
  	setFont(FONT_ARIAL_PLAIN_12);
    setTitle("ClicCapture");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
    
    m_this = this;

    // Opening the line here means a missing device is reported with an error dialog as soon as the
    // frame is created.
    captureDeviceAudio();
  }
  
  /**
   * Audio recording start
   */
  public void startSound()
  {
  	// Chunk numbering restarts at 0 on each start, so the names sound0.temp and so on are reused.
  	m_iCount = 0;
  	if (!m_isSoundWorking && !m_hasNotSound)
  	{
    	new soundThread().start();
  	}
  }
  
  /**
   * Audio Recording stop
   */
  public void stopSound()
  {
  	// Only signals the thread: it finishes the current read, closes the chunk and starts its
  	// conversion before the outer loop exits.
  	m_bAlive = false;
  }
  
  /**
   * For recording audio signal
   * 
   * @from ClicCapture
   *
   */
  class soundThread extends Thread
  {
    /**
     * Each read asks for up to 1024 bytes, under a tenth of a second at 11025 one-byte frames per
     * second.
     */
    byte tempBuffer[] = new byte[1024];		/* Temporary buffer 1Ko */
    byte temp[] = new byte[1024];					/* Tempory,  1Ko */
    int mem = 0;
    long lCount = 0;																/* Size */
    
    soundThread()
    {
    	setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run()
    {
      targetDataLine.start();
      
      // Set only after the line is started; cleared when the loop ends.
      m_isSoundWorking = true;
      m_bAlive = true;
      
      int cnt = 0;
      while (m_bAlive && !m_hasNotSound)
      {
      	lCount = 0;
      	
      	// Wav file receiving the converted chunks
      	m_filSave = new File(CL_Path.getDefault() + "Temp/temp3.wav");
      	
      	// Raw temporary chunk
      	m_filTemp = new File(CL_Path.getDefault() + "Temp/" + "sound" + m_iCount + ".temp");
        try
        {
					fileOutputStream = new FileOutputStream(m_filTemp);
				}
        catch (final FileNotFoundException e){}

        // Counted as pending from the moment recording of the chunk begins; the conversion thread
        // decrements it when it finishes.
        m_iToFinishConv++;

        // Record up to 1000000 bytes into the chunk
	      while (m_bAlive && lCount < 1000000)
	      {
	      	// Read data from microphone
	      	try
	      	{
		        cnt = targetDataLine.read(tempBuffer, 0, tempBuffer.length);
		      }
	      	catch (final Exception ex)
	      	{
	      	}
	        // Write to temporary file
	        if (cnt > 0)
	        {
	        	// Bytes equal frames here because each mono 8-bit frame is one byte, so this total
	        	// is passed on as the chunk's frame length.
	        	lCount += cnt;
	          try
	          {
	            fileOutputStream.write(tempBuffer, 0, cnt);
	          }
	          catch (final Exception ex)
	          {
	          }
	        }
	        
	        try
	        {
	          // Pauses 50 ms between reads; the open line keeps buffering incoming audio
	          // meanwhile.
	          Thread.sleep(50);
	        }
	        catch (final Exception ex)
	        {
	        }
	      }

        try 
        {
          if (fileOutputStream != null)
          {
          	// Closed before the conversion thread opens the same file for reading.
          	fileOutputStream.close();
          }
        }
        catch (final IOException e){}
        
      	// Launching converting & add thread
      	new convThread(lCount, m_filTemp).start();
        
      	// The next chunk gets a new file name, so the previous chunk's file stays readable while
      	// it is converted.
      	m_iCount++;
      }
      // The line is stopped but stays open, so a later startSound can start it again.
      targetDataLine.stop();

      m_isSoundWorking = false;
    }
  }
  
  /**
   * Conversion thread
   * 
   * @from ClicCapture
   * 
   */
  class convThread extends Thread
  {
  	/**
  	 * Frame length of the raw chunk, equal to its byte count.
  	 */
  	public long lCounter = 0;
  	public File fIn = null;
  	public File fOut = null;
  	
  	convThread()
  	{
  		setPriority(Thread.MIN_PRIORITY);
  	}
  	
  	public convThread(final long _lCounter, final File _fIn)
  	{
  		lCounter = _lCounter;
  		fIn = _fIn;
  	}
  	
  	@Override
  	public void run()
  	{
  		InputStream fis = null;
  		OutputStream fos = null;
  		
  		try
    	{
    		fis = new FileInputStream(fIn);
    		// Wraps the headerless chunk bytes in the recording format with an explicit frame
    		// length.
    		AudioInputStream ais = new AudioInputStream(fis, getAudioFormat(), lCounter);
    		// The chunks already in temp3.wav come first, read back in the recording format (WAVE
    		// keeps 8-bit samples unsigned), and the whole is written again under a single header.
    		if (m_filSave.exists())
    		{
    			// The existing WAV is read fully into memory first because the FileOutputStream
    			// below truncates that same file; reading it lazily would lose the earlier audio.
    			final AudioInputStream before = AudioSystem.getAudioInputStream(getAudioFormat(),
    					AudioSystem.getAudioInputStream(new ByteArrayInputStream(Files.readAllBytes(m_filSave.toPath()))));
    			// The header length is the sum, e.g. 1000000 frames already stored plus a
    			// 500000-byte chunk gives 1500000 frames.
    			ais = new AudioInputStream(new SequenceInputStream(before, ais), getAudioFormat(), before.getFrameLength() + lCounter);
    		}
    		fos = new FileOutputStream(m_filSave);
    		// Writes a single WAVE header followed by all frames.
    		AudioSystem.write(ais, AudioFileFormat.Type.WAVE, fos);
      }
    	catch (final FileNotFoundException e1){}
    	catch (final IOException e){}
    	catch (final UnsupportedAudioFileException e){}
    				
	  	// Both streams are closed after the try whichever exception was swallowed.
	  	if (fis != null)
	  	{
	  		try
				{
					fis.close();
				}
				catch (final IOException e){}
	  	}
	  	
	  	if (fos != null)
	  	{
	  		try
				{
					fos.close();
				}
				catch (final IOException e){}
	  	}

  		// The raw chunk is deleted even when conversion failed.
  		if (fIn.exists())
  		{
  			fIn.delete();
  		}
  		
  		m_iToFinishConv--;
  	}
  }
  
  /**
   * To check the availability of a microphone
   * And sound card
   */
  public void captureDeviceAudio()
  {
    try
    {
      audioFormat = getAudioFormat();
      // Requests a capture line that supports exactly this format.
      final DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, audioFormat);
      targetDataLine = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
      targetDataLine.open(audioFormat);
    }
    catch (final Exception e)
    {
      CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByIndex(7100, CL_Application.m_strLang), "ClicCapture", JOptionPane.ERROR_MESSAGE);
      // Blocks startSound from creating recording threads for the rest of this object's life.
      m_hasNotSound = true;
    }
  }
  
  /**
   * Audio format management
   * @return AudioFormat
   */
  public AudioFormat getAudioFormat()
  {
    // 11025 Hz, 8 bits and one channel give 11025 bytes per second, so a 1000000-byte chunk holds
    // about 90.7 seconds of sound.
    final float sampleRate = 11025;
    final int sampleSizeInBits = 8;
    final int channels = 1;
    final boolean signed = true;
    final boolean bigEndian = true;
    return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
  }
}
