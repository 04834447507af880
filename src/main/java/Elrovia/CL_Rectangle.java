/*
 * Models a rectangle element: position holds the top-left corner and the Rectangle2D stays at the
 * origin, so the inherited draw and getBounds translate and rotate it into place. Construction and
 * modify turn two points given in any order into that corner plus an absolute width and height,
 * zoom scales both, and custom serialization stores only size and corner.
 */
package Elrovia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CL_Rectangle extends CL_Element {
	private static final long serialVersionUID = -192309622388606715L;
	private Rectangle2D.Double rectangle;
	
	public CL_Rectangle(Point debut, Point fin, Color color) {
		super(color);
		// Example: points (50,10) and (20,40) give corner (20,10), width 30 and height 30.
		position= new Point(Math.min(debut.x, fin.x), 
			Math.min(debut.y, fin.y));
		rectangle= new Rectangle2D.Double(origin.x, origin.y,
		Math.abs(debut.x - fin.x), Math.abs(debut.y - fin.y));
	}

	@Override
	public void zoom(double zoomFactor) {
		// Compound assignment casts back to int, so the corner truncates: x of 15 times 1.5 gives
		// 22, while the double width keeps its fraction.
		position.x*= zoomFactor;
		position.y*= zoomFactor;
		rectangle.width*= zoomFactor;
		rectangle.height*= zoomFactor;
	}

	@Override
	public void modify(Point debut, Point dernier) {
		position.x= Math.min(debut.x, dernier.x);
		position.y= Math.min(debut.y, dernier.y);
		rectangle.width= Math.abs(debut.x - dernier.x);
		rectangle.height= Math.abs(debut.y - dernier.y);
	}
	@Override
	public void modify(Point debut, Point dernier, int index) {
		position.x= Math.min(debut.x, dernier.x);
		position.y= Math.min(debut.y, dernier.y);
		rectangle.width= Math.abs(debut.x - dernier.x);
		// Index 1 or 2 halves or quarters the height by integer division, so a span of 7 gives 3
		// or 1; any other index updates the corner and width but leaves the height as it was.
		switch (index) {
		case 0: // images pleine taille
			rectangle.height= Math.abs(debut.y - dernier.y); break;
		case 1: // images demi-taille
			rectangle.height= Math.abs(debut.y - dernier.y) / 2; break;
		case 2: // images quart de taille
			rectangle.height= Math.abs(debut.y - dernier.y) / 4; break;
		}
	}

	public void modifyHeight(int height) {
		rectangle.height= height;
	}

	public void modifyWidth(int width) {
		rectangle.width= width;
	}

	@Override
	public String toString() {
		return "Rectangle : "
		+ "x=" + position.x + " y=" + position.y 
		+ " width=" + rectangle.width + " height=" + rectangle.height;
	}
	
	/**
	* Renvoie les positions dans un rectangle borné
	* @return Rectangle borné
	*/
	public Rectangle getBounds() {
		return getBounds(rectangle.getBounds());
	}

	/**
	* Dessine un objet sur le contexte 2D graphique
	* @param g2D Contexte graphique 2D
	*/
	public void draw(Graphics2D g2D) {
		draw(g2D, rectangle);
	}

	/**
	* Renvoie les positions dans un rectangle à partir de l'élément
	* @param rectangle Rectangle
	* @return Rectangle borné
	*/
	public Rectangle getBounds(Rectangle rectangle) {
		// Rotation is about the top-left corner, matching the translate-then-rotate order used by
		// the inherited draw.
		AffineTransform at= AffineTransform.getTranslateInstance(position.x, position.y);
		at.rotate(angle);
		return at.createTransformedShape(rectangle).getBounds();
	}

	/**
	 * x and y stay 0 because the shape lives at the origin; placement comes from getPosition.
	 */
	public double getX() {
		return rectangle.x;
	}

	public double getY() {
		return rectangle.y;
	}
	
	public double getWidth() {
		return rectangle.width;
	}

	public double getHeight() {
		return rectangle.height;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// readObject must read these four values in this same order.
		out.writeDouble(rectangle.width);
		out.writeDouble(rectangle.height);
		out.writeInt(position.x);
		out.writeInt(position.y);
	}

	private void readObject(ObjectInputStream in) throws IOException {
		double width= in.readDouble();
		double height= in.readDouble();
		// Arguments evaluate left to right, so the first int read becomes x.
		position= new Point(in.readInt(), in.readInt());
		rectangle= new Rectangle2D.Double(0, 0, width, height);
	}
}
