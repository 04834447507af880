package Application.View;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Canvas qui dessine dans une image hors écran avant de l'afficher, sans scintillement
 */
public abstract class CL_DoubleBufferCanvas extends Canvas
{
	private static final long serialVersionUID	=6180262934826211874L;

	/**
	 * Image hors écran, recréée quand la taille change
	 */
	private Image m_imgBuffer=null;

	/**
	 * Dessin de la zone
	 */
	public abstract void myPaint(Graphics g);

	public void paint(Graphics g)
	{
		// The buffer is rebuilt only on a size change. It is at least 1×1 so a zero-sized canvas
		// still gets an image.
		if ((m_imgBuffer == null) || (m_imgBuffer.getWidth(null) != getWidth()) || (m_imgBuffer.getHeight(null) != getHeight()))
			m_imgBuffer=createImage(Math.max(1,getWidth()),Math.max(1,getHeight()));
		Graphics gBuffer=m_imgBuffer.getGraphics();
		gBuffer.setColor(getBackground());
		// The image is reused, so it is cleared to the background before each myPaint.
		gBuffer.fillRect(0,0,getWidth(),getHeight());
		myPaint(gBuffer);
		gBuffer.dispose();
		g.drawImage(m_imgBuffer,0,0,this);
	}

	/**
	 * Pas d'effacement du fond, l'image le recouvre
	 */
	public void update(Graphics g)
	{
		// Calling paint directly skips Canvas's clearing of the background, which would flicker.
		paint(g);
	}
}
