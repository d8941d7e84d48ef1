package com.hp.PanDevice.HpJCtrls;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// A canvas that shows an LED from an image group, either off, on or blinking.

public class HpLedCtrl extends Canvas implements Runnable
{
	  /**
	   * The LED image is a horizontal strip cut into this many equal-width frames, with frame 0
	   * drawn for off and frame 1 for on. For example, a 30-pixel-wide strip gives two 15-pixel
	   * frames.
	   */
	  int nNumImagesInGif = 2; // Constant
	  int nNumImgsInAnimationSeq = 2;
	  boolean isStandalone = false;
	  Image offImage;
	  Image leds;
	  Graphics offGrfx;
	  WorkerThread animate = null;
	  MediaTracker tracker;
	  int delay = 200;
	  int frame = 0;
	  Color clrTrans = Color.lightGray;
	  
	  int nLedState = 0;
	  public static final int LED_OFF = 0;
	  public static final int LED_ON = 1;
	  public static final int LED_BLINK = -1;
	  
	  /**
	   * These are the images the group index can choose between. leds always holds
	   * imgLedGrp[nLedGrpIndex] after setLedImage or setImageGroup.
	   */
	  Image[] imgLedGrp = new Image[1];
	  int nLedGrpIndex = 0;
	  
		//-------------------------------------------------------------------------
	  public HpLedCtrl ()
	  {
	    // The tracker must exist before start(), because the worker's run() waits on tracker ID 0
	    // first.
	    tracker = new MediaTracker (this);

	    setLedState(LED_OFF);
	    // The animation thread runs from construction on, so state changes made later are picked
	    // up on its next tick.
	    start();
	  }

		//-------------------------------------------------------------------------
	  public void start ()
	  {
	    if (animate == null)
	    {
	      animate = new WorkerThread (this);
	      animate.start();
	    }
	  }

		//-------------------------------------------------------------------------
	  public void stop ()
	  {
	    if (animate != null)
	      animate.safeStop();
	  }

		//-------------------------------------------------------------------------
	  public void run()
	  {
	    try
	    {
	      // Ticking starts only after every image registered under ID 0 has finished loading. An
	      // interrupt during the wait ends the thread without ever repainting.
	      tracker.waitForID(0);
	    }
	    catch (InterruptedException e)
	    {
	      return;
	    }
	    
	    // t is the scheduled time of the next tick. Advancing it by delay, instead of re-reading
	    // the clock, keeps ticks 200 ms apart however long a step takes. max(0, ...) skips the
	    // sleep when running behind.
	    long t = System.currentTimeMillis();

	    // The loop continues only while the current thread is the one held in animate.
	    while (Thread.currentThread() == animate) {
	        switch (nLedState)
	        {
	        case LED_OFF:
	        	nNumImgsInAnimationSeq = 1;
	        	frame = 0;
	        	break;
	            
	        case LED_BLINK:
	        	nNumImgsInAnimationSeq = 2;	// This is weird. Seems that it should not matter here how many?
	        	// Blink alternates frames 0 and 1 on each tick, so a full off/on cycle takes two
	        	// ticks, 400 ms at the default delay.
	        	if (++frame > nNumImgsInAnimationSeq - 1)
	            {
	              frame = 0;
	            }
	            break;
	            
	        case LED_ON:
	        	nNumImgsInAnimationSeq = 1;
	        	frame = 1;
	        	break;
	            
	        // Any unknown state is turned into LED_OFF here and shows frame 0.
	        default:
	        	nLedState = LED_OFF;
	        	nNumImgsInAnimationSeq = 1;
	        	frame = 0;
	        	break;
	        }
	      
	        validate();
	        repaint();
	      
	        // ticks
	        try
	        {
	        	t += delay;
	        	Thread.sleep (Math.max (0, t - System.currentTimeMillis())); // delay (msec)
	        }
	        catch (InterruptedException e) { break; }
	    }
	  }

		//-------------------------------------------------------------------------
	  public Image getImage ()
	  {
	    return leds;
	  }

		//-------------------------------------------------------------------------
	  public void setImage (Image imgFile)
	  {
		leds = imgFile;
		
		if(imgFile == null){
			System.out.println("Image File Info: = null (Cleared)");
		}
		else{
	    tracker.addImage (leds, 0);
		}
	  }

		//-------------------------------------------------------------------------
	  public void update (Graphics g)
	  {
	    Dimension dim = getSize();

	    // Create the offscreen graphics context
	    if (this.offGrfx == null)
	    {
	      // The offscreen buffer is created only once, at the size of the first update.
	      offImage = createImage (dim.width, dim.height);
	      offGrfx = offImage.getGraphics();
	    }

	    Image img = leds;
	    
	    if(img == null) // Create a temp circle image LedCtrl
	    {
	    	// With no image set, a 15x15 rounded square is drawn and passed to setImage, which
	    	// also registers it under tracker ID 0.
	    	Image ofImg = createImage(15, 15);
	  	    Graphics ofGrf = ofImg.getGraphics();
	    
	    	ofGrf.setColor(Color.white);
	    	ofGrf.fillRoundRect(0, 0, ofImg.getWidth(this) -3, ofImg.getHeight(this) - 3, 10, 10);
	    	ofGrf.setColor(Color.black);
	    	ofGrf.drawRoundRect(2, 2, ofImg.getWidth(this)-5, ofImg.getHeight(this) - 5, 10, 10);

	    	img = ofImg;
	    	setImage(img);
	    }

	    // Erase screen. But not too important as we overwrite.
	    offGrfx.setColor (getBackground());
	    offGrfx.fillRect (0, 0, dim.width, dim.height);

	    // Display the current frame of the image
	    offGrfx.setColor (Color.black);
	   
	    // Frame width is the strip width divided by nNumImagesInGif. With a 30-pixel strip, w = 15
	    // and frame 1 copies source x 15..30 to destination x 0..15.
	    int w = leds.getWidth (this) / nNumImagesInGif; // Some gifs have group of "oneled"
	    int h = leds.getHeight (this);
	    int ctrX = (dim.width - w) / 2;
	    int ctrY = (dim.height - h) / 2;

	    int sx1 = frame*w;
	    int sy1 = 0;
	    int sx2 = sx1 + w;
	    int sy2 = sy1 + h;
	  
	    int dx1 = 0;
	    int dy1 = 0;
	    int dx2 = dx1 + w;
	    int dy2 = dy1 + h;

	    // Clip to the size of a single frame of the image
	    offGrfx.setClip(0, 0, w, h); 
	    // Transparent pixels of the frame are filled with clrTrans.
	    offGrfx.drawImage (leds, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, clrTrans, this); // Ok, use transparent color

	    // Blit image to screen
	    g.drawImage (offImage, 0, 0, null);
	  }

		//-------------------------------------------------------------------------
	  public void paint (Graphics g)
	  {
	    // Paint chooses by tracker status for ID 0: on error the area is red, when loading is
	    // complete the last offscreen buffer is shown, and otherwise a loading message is drawn.
	    if ((tracker.statusID(0, true) & MediaTracker.ERRORED) != 0)
	    {
	      // Error during loading. Fill background red.
	      g.setColor (Color.red);
	      g.fillRect (0, 0, getSize().width, getSize().height);
	    }
	    else if ((tracker.statusID(0, true) & MediaTracker.COMPLETE) != 0)
	    {
	      // Image loaded okay; just display it
	      if(this.offImage != null) g.drawImage(offImage, 0, 0, null);
	    }
	    else
	    {
	      // Image not loaded yet. Print a message.
	      Font font = new Font ("Helvetica", Font.PLAIN, 16);
	      FontMetrics fm = g.getFontMetrics (font);
	      String str = new String ("Loading images...");

	      g.setFont (font);
	      // The text is centred, and the ascent moves the baseline so the whole line sits in the
	      // middle.
	      g.drawString (str,
	                    (getSize().width - fm.stringWidth (str)) / 2,
	                    (getSize().height - fm.getHeight ()) / 2 + fm.getAscent ());
	    }
	  }

	  //-------------------------------------------------------------------------
	  // Add Led State code
	  public void setLedState(int nState)
	  {
		  // Values other than the three LED_ constants are stored as LED_OFF.
		  nLedState = nState;

		  switch(nLedState){
		  case LED_OFF: 
			  nLedState = nState;
			  nNumImgsInAnimationSeq = 1;
			  break;
			  
		  case LED_BLINK:
			  nLedState = nState;
			  nNumImgsInAnimationSeq = 2;
			  break;
			  
		  case LED_ON:
			  nLedState = nState;
			  nNumImgsInAnimationSeq = 1;
			  break;
		  
		  default:
			  nLedState = LED_OFF;
			  nNumImgsInAnimationSeq = 1;
			  break;
		  }
	  }
	  
	  //-------------------------------------------------------------------------
	  // Add Led State code
	  public int getLedState()
	  {
		  return(nLedState);
	  }
	  //-------------------------------------------------------------------------
	  // Add Led State code
	  public boolean isLedOn()
	  {
		  return(nLedState == LED_ON);
	  }
	  
	  //-------------------------------------------------------------------------
	  // Add Led State code
	  public boolean isLedOff()
	  {
		  return(nLedState == LED_OFF);
	  }

	  
	  //-------------------------------------------------------------------------
	  // Add Led State code
	  public boolean isLedBlinking()
	  {
		  return(nLedState == LED_BLINK);
	  }
	  
	  //-------------------------------------------------------------------------
	  public void setLedImage(Image img)
	  {
		  // A single image replaces the group with a one-element array and resets the index to 0.
		  nLedGrpIndex = 0;
		  imgLedGrp = new Image[1];
		  imgLedGrp[0] = img;
		  
		  leds = img;
		  
	      // Add single a single image to the media tracker
		  tracker.addImage (leds, 0);
	  }
	  
	  //-------------------------------------------------------------------------
	  // Add Led State code - set an array of current Leds info Images
	  public void setLedImage(Image[] imgs)
	  {
		  nLedGrpIndex = 0;
		  imgLedGrp = imgs;
		  
		  // The array must be non-empty. Only its first image is registered with the tracker.
		  leds = imgLedGrp[nLedGrpIndex];
		  
		  // Add a single image to the media tracker
		  tracker.addImage (leds, 0);
	  }
	  
	  //-------------------------------------------------------------------------
	  public Image getLedImage()
	  {
		  return(leds);
	  }
	  
	  //-------------------------------------------------------------------------
	  // Add Led State code - set an array of current Leds info Images
	  public void setImageGroup(int nGrp)
	  {
		  // Out-of-range groups are clamped: with 3 images, 7 becomes 2 and -1 becomes 0. An empty
		  // group still indexes element 0.
		  if(nGrp >= imgLedGrp.length && nGrp > 0){
			  nGrp = imgLedGrp.length - 1;
		  }
		  if(nGrp < 0){
			  nGrp = 0;
		  }
		  
		  nLedGrpIndex = nGrp;
		  
		  leds = imgLedGrp[nLedGrpIndex];
	  }

	  //-------------------------------------------------------------------------
	  public int getImageGroup()
	  {
		  return(nLedGrpIndex);
	  }
	  
	  //-------------------------------------------------------------------------
	  public static void main (String[] args)
	  {
	    HpLedCtrl applet = new HpLedCtrl ();
	    applet.setBackground(Color.lightGray); // to allow parent method
	    applet.isStandalone = true;

	    // Change 'leds.gif' to a gif or jpeg file name as needed.
	    Image leds = Toolkit.getDefaultToolkit().getImage ("Res/GreenLeds.gif");
	    
	    // Set the Image to the applet
	    applet.setLedImage (leds);
	    
	    Frame frame = new Frame ();
	    frame.addWindowListener (new WindowAdapter ()
	    {
	      public void windowClosing (WindowEvent we)
	      {
	        System.exit (0);
	      }
	    });
	    frame.setBackground(Color.black); // to allow parent method
	    frame.setTitle ("Applet Frame");
	    frame.add (applet, BorderLayout.CENTER);

	    // The worker thread is already running, so blinking starts as soon as the image loads.
	    applet.setLedState(LED_BLINK);
	    
	    frame.setSize (640, 350);
	    
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    // This centres the frame on the screen.
	    frame.setLocation ((d.width - frame.getSize().width) / 2,
	                       (d.height - frame.getSize().height) / 2);
	    frame.setVisible (true);
	  }

	  //-------------------------------------------------------------------------
	// Color drawn behind the transparent pixels of the LED image
	public void setTransparentColor (Color clr) {
		clrTrans = clr;
	}

	//-------------------------------------------------------------------------
	public Color getTransparentColor() {
		return (clrTrans);
  }

}
