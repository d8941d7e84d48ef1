/*
 * Help window that shows a JavaHelp browser passed in by the caller, filling a 450x350 grid-layout
 * frame titled "Help". showHelp moves the browser to the given topic ID, and an empty topic
 * selects the help set's home ID. ShowHelp catches and prints any exception from the lookup
 * itself, including one from a null topic, so showHelp returns true whenever ShowHelp returns
 * normally.
 */
package com.hp.Array2001Mgr.gui;

import java.awt.Container;
import java.awt.GridLayout;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

public class GuiHelpFrame extends JFrame{
    Container c = getContentPane();

    JHelp browser;
    HelpSet helpset;

    public GuiHelpFrame(JHelp iBrowser, HelpSet iHelpSet) {
        super("Help Display");

        c.setLayout(new GridLayout());
        setSize(450,350);


        browser	= iBrowser;
        helpset = iHelpSet;
        browser.setBounds(0,0,450,350);
        c.add(browser);
        setTitle("Help"); 
    }

    public boolean showHelp(String firstTopic) {
        try {
            ShowHelp(firstTopic);
            return true;
        } catch (Exception e) { // better to return false than stop the whole show
            System.out.println("showHelp exception: "+e);
            return false;
        }
    }

    public void ShowHelp(String topic) {
        try {
            if (topic.equals("")) 
                browser.setCurrentID(helpset.getHomeID());		
            else 
                browser.setCurrentID(topic);		
        } catch (Exception e) {
            System.out.println("ShowHelp exception: "+e);
        }
    }
}
