/*
 * Shows a read-only summary of array-wide settings and a table of controller ports, plus buttons
 * that open dialogs for changing array and port settings. The constructor first probes which
 * features the array supports, because those flags decide which rows the info panel gets. It then
 * builds the info panel, the port table and, unless the GUI_READ_ONLY configuration value is
 * "true", the button panel, and registers a model listener. Labels and table are filled only from
 * that listener: when the array model reports data ready, it fetches the ArraySettings into a
 * shared field and runs updateInfo once for the labels and once for the table. After a dialog is
 * constructed, the panel queues a device command that has the array reread its settings.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayController;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.Array2001Obj.ArrayFruLocation;
import com.hp.HpPanDev.Array2001Obj.ArrayPort;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.Array2001Obj.CArrayFruLocation;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.commandview.common.ui.gui.table.HpDefaultTableModel;
import com.hp.commandview.common.ui.gui.table.HpTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * This class is the panel to provide general information about the array
 */
public class GeneralSettingsPanel extends JPanel implements ActionListener
{
    /**
     * Resource bundle wrapper; every label, column header and display value goes through it,
     * including the enumerated keys that updateInfo and makeRow build by appending a number.
     */
    private static final Message rb = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");
    
    /**
     * Top-left panel with the label/value grid; setupInfoPanel builds it and the constructor
     * places it.
     */
    private JPanel      infoPanel;
    private JLabel      aliasName;      //array alias name   
    private JLabel      dataResiliency; //data resiliency
    private JLabel      autoInclude;    //auto include flag
    private JLabel      autoFormat;     //auto format flag
    /**
     * Created only when backend diagnostics are supported; updateInfo touches it only under the
     * same flag, so the two checks must stay in step or a null label would be dereferenced.
     */
    private JLabel      BD;             //BD flag
    private JLabel      hotSpareMode;       //hot spare mode
    /**
     * Always created, but added to the grid only when box-level RAID is supported.
     */
    private JLabel      raidLevel;      //box level raid

    /**
     * These two buttons also serve as the selector passed to updateInfo, so they exist as fields
     * even in read-only mode, where they are never shown.
     */
    private SanButton   arraySettings = new SanButton(rb, "arraySettings");
    private SanButton   portSettings = new SanButton(rb, "portSettings");
    private HpTable     portTable;          //the port table

    /**
     * Six headers, one per element of the array makeRow returns, so their order must match that
     * array.
     */
    private static final Object[] colNames = 
    {
        rb.getStr("ctrlrColName0"),
        rb.getStr("ctrlrColName1"),
        rb.getStr("ctrlrColName2"),
        rb.getStr("ctrlrColName3"),
        rb.getStr("ctrlrColName4"),
        rb.getStr("ctrlrColName5")
    };
    
    private static final Object[] longestValues =
    {
        "M/C2.H1",
        new Integer ( 5000 ),
        "Windows/Linux FC Driver",
        "Point To Point, Fabric Attached",
        new Integer ( 5000 ),
        new Long ( 5000L )
    };
    
    private GridBagConstraints gbc;

    /**
     * Taken from the ArrayDM singleton once at construction; every read, dialog and device command
     * in this panel works on this same Array.
     */
    private Array array = ArrayDM.instance().getArray();
    /**
     * Null until GML's first data-ready callback stores the array's settings; updateInfo and
     * getResiliency read only this cached copy.
     */
    private ArraySettings settings = null;
    /**
     * Feature flags filled by checkSupport before any panel is built; each ends false if its
     * support query throws.
     */
    private boolean raidLevelSupport;
    private boolean queueThreshSupport;
    private boolean readOnly;
    private boolean pandora105Support;
    private boolean backenddiagnoticsupport;
    private String readOnlyStr;
   
    /**
     * Shared with ControllerDialog, which receives it in actionPerformed; updateInfo clears and
     * refills it on every data-ready callback.
     */
    private HpDefaultTableModel tableModel;

    /**
     * Starting row count for the label and value grids: one per always-present field (alias,
     * resiliency, auto include, auto format, hot spare mode); setupInfoPanel adds one for each
     * optional field that is supported.
     */
    private int numSuppFields = 5;
    
    private JScrollPane tablePane;

    /**
    * Constructor
    */
    public GeneralSettingsPanel()
    {
        // Children are placed through cAdd with ScaledConstraints, so the layout numbers below are
        // in ScaledConstraints units rather than pixels.
        super( new ScaledLayout() );
        
        // Only the exact lowercase string "true" turns on read-only mode; when the key is absent
        // the default "false" applies.
        readOnlyStr = PanConfigParams.getKeyValue("GUI_READ_ONLY", "false");
        readOnly = readOnlyStr.equals( String.valueOf( true ) );
    
        gbc = new GridBagConstraints();
                
        // Must run before setupInfoPanel, which reads backenddiagnoticsupport and raidLevelSupport
        // to decide how many rows to build.
        checkSupport();
   
        setupInfoPanel();
        setupTablePane();
        // An empty panel stands in for the buttons in read-only mode, so the right-hand slot is
        // still laid out.
        JPanel buttonPanel = new JPanel();
        
        if( !readOnly )
            buttonPanel = setupButtonPanel();  

        // Worked positions: the button column starts at x2 = 0.005 + 0.790 + 0.007 = 0.802, and
        // the table starts at y = 0.005 + 0.700 + 0.005 = 0.710, just below the info panel.
        float arrayPanelWidth = 0.790f,
              widthButtons = 0.183f,
              arrayPanelHeight = 0.700f,
              tablePaneHeight = 0.300f, 
              heightButtons = 0.850f,
              x1 = 0.005f,
              x2 = x1 + arrayPanelWidth + 0.007f,
              y1 = 0.005f;
                
        cAdd (infoPanel,    this, x1,   y1, arrayPanelWidth,
                arrayPanelHeight);
        cAdd( tablePane,    this, x1,   y1 + arrayPanelHeight + 0.005f,
                arrayPanelWidth, tablePaneHeight ) ;        

        cAdd (buttonPanel,   this, x2,   y1, widthButtons,
                heightButtons);

        // All content updates arrive through this listener; until the model reports data ready,
        // the labels keep their placeholder text and the table stays empty.
        ArrayDM.instance().addArrayModelListener(new GML());   
    }

    /**
    * listens for presses on arraySettings and portSettings
    */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();

        if (source == arraySettings)
        {
            // The dialog object is not kept; once the constructor returns, getSettings queues a
            // reread of the array's settings.
            new ArraySettingsDialog(this, array);
            getSettings();
        }
        else if (source == portSettings)
        {
            // Passes the shared tableModel together with the queue-threshold and per-port-control
            // support flags probed in checkSupport.
            new ControllerDialog( this, array, queueThreshSupport, tableModel, pandora105Support);
            getSettings();
        }
    }      

    private void getSettings()
    {
        // Hands the reread to ArrayDM's device command queue instead of reading inline; the labels
        // and table are refreshed not here but by GML when the model next reports data ready.
        ArrayDM.instance().queueDeviceCommand(new SettingsPanelDC());
    }

    /**
     * Device command whose only job is to make the Array reload its settings.
     */
    private class SettingsPanelDC implements DeviceCommand
    {
        public SettingsPanelDC()
        {
        }

        public void doCommand()
        {
            try
            {
                // Any failure is printed and otherwise ignored, so the cached settings field
                // simply keeps its current value.
                array.readSettings();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
    * It makes adding things to the panel easier.
    * 
    * @param o=the thing added to the panel
    * @param j=the panel being added to
    * @param x=the x coordinate in the units produced by the ScaledConstraints
    *       constructor
    * @param y=the y coordinate in the units produced by the ScaledConstraints
    *        constructor
    * @param w=the width in the units produced by the ScaledConstraints
    *          constructor
    * @param h=the height in the units produced by the ScaledConstraints
    *          constructor
    */
    private void cAdd (Component o, JPanel j, float x, float y,
            float w, float h)
    {
        j.add (o, new ScaledConstraints (x, y, w, h));
    }

	/**
	* This method is to check the supported features. The results are stored in
	* booleans
	*/
	private void checkSupport()
	{
	    // All flags are reset to false first, so a feature counts as supported only when its
	    // isSupported query both succeeds and returns true.
	    raidLevelSupport = false;
	    queueThreshSupport = false;
        pandora105Support = false;
        backenddiagnoticsupport = false;
        // Each query has its own try block, so one failing query leaves the other flags
        // unaffected.
        try
        {
            // box level RAID
            if (array.isSupported(1))
                raidLevelSupport = true;
        }
        catch (Exception e)
        {
            raidLevelSupport = false;
        }
        try
        {
            // backend diagnostic control
            if (array.isSupported(20))
                backenddiagnoticsupport = true;
        }
        catch (Exception e)
        {
        	backenddiagnoticsupport = false;
        }
        
	    
	    try
        {
            // queue full threshold
            if (array.isSupported(7))
                queueThreshSupport = true;
        }
        catch (Exception e)
        {
            queueThreshSupport = false;
        }
	    
        try
        {
            // per-port host port control
            if (array.isSupported(13))
                pandora105Support = true;
        }
        catch (Exception e)
        {
            pandora105Support = false;
        }
    }	
      
	/**
	* sets up the top panel with the array information such as alias name,
	* data resiliency, etc.
	*/
	private void setupInfoPanel()
	{   
        // The info panel is white with a lowered bevel, and its single child fills the centre.
        infoPanel = new JPanel (new BorderLayout());
        infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        infoPanel.setBackground(Color.white);
        // A 3x2 grid filled in add order with two blank panels, the label and value columns, and
        // one blank panel; this puts the label/value pair in the middle row with blank space above
        // and below.
        JPanel textPanel = new JPanel(new GridLayout(3,2,5,0));
        textPanel.setBackground(Color.white);
            
        // field/data panel
        // vertical capacities will be expanded if necessary (see below)
        GridLayout layout = new GridLayout(numSuppFields,1);
        JPanel d1 = new JPanel();
        d1.setBackground(Color.white);
        JPanel labelPanel = new JPanel(layout);
        JPanel dataPanel = new JPanel(layout);
        labelPanel.setBackground(Color.white);
        dataPanel.setBackground(Color.white);
        JPanel d2 = new JPanel();
        d2.setBackground(Color.white);
        JPanel d3 = new JPanel();
        d3.setBackground(Color.white);
        
        // set up fields and data
        labelPanel.add (new JLabel (rb.getStr("alias"),JLabel.RIGHT));
        // Each value label starts with the exception placeholder text and keeps it until
        // updateInfo fills it.
        aliasName = new JLabel (rb.getStr("exceptionstring"),JLabel.LEFT);
        dataPanel.add(aliasName);

        labelPanel.add (new JLabel (rb.getStr("dataresiliency"),JLabel.RIGHT));
        dataResiliency = new JLabel (rb.getStr("exceptionstring"),JLabel.LEFT);
        dataPanel.add(dataResiliency);

        labelPanel.add (new JLabel (rb.getStr("autoInclude"),JLabel.RIGHT));
        autoInclude = new JLabel(rb.getStr("exceptionstring"),JLabel.LEFT);
        dataPanel.add(autoInclude);   
        
        labelPanel.add (new JLabel (rb.getStr("autoFormat"),JLabel.RIGHT));
        autoFormat = new JLabel (rb.getStr("exceptionstring"),JLabel.LEFT);
        dataPanel.add(autoFormat);         

        // Worked example: with both optional fields supported, the row count goes from 5 to 6 here
        // and to 7 at the RAID check, matching the seven labels added; with neither, the grid
        // stays at 5.
        if( backenddiagnoticsupport ) // expand rows for BD -- see numSuppFields
        {
        	numSuppFields++;
        	layout.setRows(numSuppFields);
        	
	        labelPanel.add (new JLabel (rb.getStr("BD"),JLabel.RIGHT));
	        BD = new JLabel (rb.getStr("exceptionstring"),JLabel.LEFT);
	        dataPanel.add(BD);
        }
        
        // Hot spare mode is added after the optional BD row, so BD appears between auto format and
        // hot spare mode when present.
        labelPanel.add (new JLabel (rb.getStr("hotSpareMode"),JLabel.RIGHT));
        hotSpareMode = new JLabel (rb.getStr("exceptionstring"),JLabel.LEFT);
        dataPanel.add(hotSpareMode);

        // label is always present
        raidLevel = 
            new JLabel(rb.getStr("exceptionstring"), JLabel.LEFT);
        
         // if items added, reset rows
        if(raidLevelSupport) // expand rows for Box Level RAID -- see numSuppFields
        {
            // The RAID row is added last, so it sits at the bottom of the grid.
            numSuppFields++;
            layout.setRows(numSuppFields);
            labelPanel.add (new JLabel (rb.getStr("raidControl"), JLabel.RIGHT));
            dataPanel.add(raidLevel);
        }

        textPanel.add (d1);
        textPanel.add (d2);
        textPanel.add (labelPanel);
        textPanel.add (dataPanel);
        textPanel.add (d3);

        infoPanel.add(textPanel, BorderLayout.CENTER);        
    }
    
    /** Handles getting the table model and setting up the table, then putting
    * it all together into a scroll pane.
    */
    private void setupTablePane()
    {
        // Starts with zero rows; updateInfo builds the rows from the array's enclosures on each
        // refresh.
        tableModel = new HpDefaultTableModel(colNames, 0);

        portTable = new HpTable(tableModel);
        
        // Set up the scroll pane.
        tablePane = new JScrollPane(portTable);
        tablePane.setBorder(BorderFactory.createLoweredBevelBorder());

        // Sizing runs after the table exists because it reads the table's column model and header
        // renderers.
        setColumnSizes();
    }
    
    /** Resizes the columns according to what information they are supposed to
     * hold.  In Java 1.3, the table header doesn't give preferred width.
     * Instead, it just provides a renderer for the value (in this case, a String)
     * that it has.  So, during setup, we set preferred column widths as a max
     * between the column header width and a fixed minimum width for the
     * information that will be filled in.
     */
    private void setColumnSizes()
    {
        TableColumn column = null;
        Component comp = null;
        TableCellRenderer rend = null;
        // Entries default to 0, so a column whose header renderer is null falls back to its fixed
        // minimum width below.
        int[] headerWidth = new int[portTable.getColumnCount()];
        int cellWidth = 0;

        for (int i=0; i < portTable.getColumnCount(); i++)
        {
            column = portTable.getColumnModel().getColumn(i);
            rend = column.getHeaderRenderer();
            if (rend != null)
            {
                // Renders the header value once, outside any table, only to measure its preferred
                // pixel width.
                comp = rend.getTableCellRendererComponent(
                              null, column.getHeaderValue(),
                              false, false, 0, 0);
                headerWidth[i] = comp.getPreferredSize().width;
            }
            else
                System.out.println("Something about getHeaderRenderer() returning null in 1.3. So, use getDefaultRenderer instead.");

            // Minimum width per column.
            switch(i)
            {
                // Worked example: a column 0 header measuring 48 pixels gets max(48, 55) = 55,
                // while one measuring 92 keeps 92; columns 2, 3 and 5 use the 80-pixel minimum.
                case 0:
                    column.setPreferredWidth(Math.max(headerWidth[i], 55));
                    break;
                case 1:
                    column.setPreferredWidth(Math.max(headerWidth[i], 60));
                    break;
                case 4:
                    column.setPreferredWidth(Math.max(headerWidth[i], 70));
                    break;
                default:
                    column.setPreferredWidth(Math.max(headerWidth[i], 80));
                    break;
            }
        }
    }

    /**
	* sets up the panel with the array settings and port settings buttons
	*/  
    private JPanel setupButtonPanel()
    {
        // Each button is 0.080 tall with a 0.020 gap, so the first spans y 0.0 to 0.080 and the
        // second starts at 0.100.
        JPanel p = new JPanel (new ScaledLayout());

        float	x = 0.050f,
                y = 0.0f,
                width = 0.950f,
                height = 0.080f,
                inc = 0.020f;

        // Listeners are attached only here, so in read-only mode the buttons never open dialogs.
        arraySettings.addActionListener(this);
        portSettings.addActionListener(this);

        cAdd (arraySettings, p, x, y, width, height);
        y += height + inc;
        cAdd (portSettings, p, x, y, width, height);
        y += height + inc;

        return p;
    }

	/**
	* updates the infomation when provided a source. This will be either
	* arraySettings or portSettings. Values are read from array and put into
	* table model or labels and these things are updated on the screen
	*/
	private void updateInfo(Object source)
	{
            // The argument is matched by equality against the two buttons, and any other object
            // updates nothing. Each field read has its own try block, so one failing getter,
            // including a call on a still-null settings, shows its placeholder without stopping
            // the others.
            if (source.equals(arraySettings))
            {
	        //Alias Name
		try
		{
		    aliasName.setText(settings.getAliasName());
		}
		catch (Exception e)
		{
		    aliasName.setText(rb.getStr("exceptionstring"));
		}
		// Auto Include
		try
		{
		    if (settings.getAutoInclude())
		        autoInclude.setText
		            (rb.getStr("enabled"));
		    else
		        autoInclude.setText
		            (rb.getStr("disabled"));
		}
		catch (Exception e)
		{
		    autoInclude.setText(rb.getStr("exceptionstring"));
		}   
		    //Auto Format
		try
        {
            if (settings.getAutoFormatDrive())
                autoFormat.setText
                    (rb.getStr("enabled"));
            else
                autoFormat.setText
                    (rb.getStr("disabled"));
        }
        catch (Exception e)
        {
            autoFormat.setText(rb.getStr("exceptionstring"));
        } 
		// Guarded by the same flag used in setupInfoPanel, because the BD label exists only when
		// that flag was true.
		if( backenddiagnoticsupport ) //if BD is supported, display value
        {
	        //BD
			try
	        {
	            if (settings.getBD())
	                BD.setText
	                    (rb.getStr("enabled"));
	            else
	                BD.setText
	                    (rb.getStr("disabled"));
	        }
	        catch (Exception e)
	        {
	            BD.setText(rb.getStr("exceptionstring"));
	        }   
        }
        
        //Box Level RAID
        if( raidLevelSupport )
        {
            // The RAID value picks a resource key built from it; for example, 2 reads
            // gui_box_level_raid2. A failure reading it shows the exception placeholder.
            int index = -1;
            try
            {
                index = settings.getBoxLevelRAID();
                raidLevel.setText(rb.getStr("gui_box_level_raid" + index));
            }
            catch(Exception e)
            {
                raidLevel.setText(rb.getStr("exceptionstring"));
            }
        }

		//Hot Spare Mode
		try
		{
		    // Feature 0 decides between a numbered hot spare mode, shown through
		    // gui_hot_spare_mode plus the number, and a plain on/off desired flag; any failure
		    // shows the unknown string.
		    if (array.isSupported(0))
		    {
		        int index = settings.getHotSpareMode();
		        hotSpareMode.setText
		            (rb.getStr("gui_hot_spare_mode" + index));
		    }
		    else
		    {
         	   if (settings.getHotSpareDesired())
			        hotSpareMode.setText (rb.getStr("on"));
		        else
			        hotSpareMode.setText (rb.getStr("off"));
		    }
		}
		catch (Exception e)
		{
		       hotSpareMode.setText (rb.getStr("unknown"));
		}
		// Data Resiliency
	        dataResiliency.setText(getResiliency());
            }
            else if (source.equals(portSettings))
            {
                // Port values use -1 as the unknown sentinel, which makeRow turns into unknown or
                // placeholder text.
                int encCnt = 0, ctrlrCnt = 0, frontPortCnt = 0, backPortCnt = 0,
                        portLoop = -1, portBehavior = -1, portTopology = -1, portRate = -1;
                long qt = -1;
                String  front = " ", back = " ";
                        
                // Rows are rebuilt from scratch on each refresh, so the previous rows are cleared
                // first.
                tableModel.setRowCount(0);
                try
                {
                    encCnt = array.getArrayEnclosureCount();
                }
                catch(Exception e)
                {
                    // A failed enclosure count leaves zero enclosures, giving an empty table.
                    encCnt = 0;
                }

                for(int i = 0; i < encCnt; i++)
                {
                    try
                    {
                        final ArrayEnclosure encl = array.getArrayEnclosure(i);
                        // Only enclosure types 4 and 8 are searched for controllers, and other
                        // enclosures add no rows; any failure on an enclosure is swallowed by the
                        // empty catch at the end of the loop, which skips it.
                        int type = encl.getEnclosureType();
                        // only enclosures that hold controllers
                        if (type == 4 ||
                            type == 8)
                        {
                            ctrlrCnt = encl.getControllerCount();
                            
                            for(int j = 0; j < ctrlrCnt; j++)
                            {
                                try
                                {
                                    final ArrayController ctrlr = encl.getController(j);
                                    // One row is added per front port and then one per back port,
                                    // so each controller's front rows come before its back rows.
                                    frontPortCnt = ctrlr.getFrontPortCount();
                                    
                                    for(int k = 0; k < frontPortCnt; k++)
                                    {
                                        try
                                        {
                                            final ArrayFruLocation port = 
                                                ctrlr.getFrontPort(k).getSlot();
                                                
                                            // The port's location string becomes the row's first
                                            // column and also decides JBOD handling in makeRow.
                                            front = port.getString();
                                      
                                            // With per-port control support, every setting is read
                                            // per port, keyed by the port's location; otherwise
                                            // the settings come per controller slot or array-wide.
                                            if(pandora105Support)
                                            {
                                                try
                                                {
                                                    portLoop = settings.getPortLoop(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    portLoop = -1;
                                                }
                                                try
                                                {
                                                    portBehavior = settings.getPortBehavior(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    portBehavior = -1;
                                                }
                                                try
                                                {
                                                    portTopology = settings.getPortTopology(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    portTopology = -1;
                                                }
                                                try
                                                {
                                                    portRate = settings.getPortDataRate(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    portRate = -1;
                                                }
                                                try
                                                {
                                                    qt = settings.getQueueFullThreshold(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    qt = -1L;
                                                }
                                            }
                                            else // Pre-pandora105: the controller is parsed
                                                 // from the port's fruId
                                            {
                                                // The controller location is the text before the
                                                // first '.', so M/C2.H1 gives M/C2, whose slot ID
                                                // keys the host port settings; if the string has no
                                                // '.', substring throws and the outer catch blanks
                                                // the port name.
                                                String ctrlrFru = front.substring(0, front.indexOf("."));
                                                ArrayFruLocation f = new CArrayFruLocation(ctrlrFru);
                                                
                                                try
                                                {
                                                    portLoop = settings.getPortLoopId(port);
                                                }
                                                catch(Exception e)
                                                {
                                                    portLoop = -1;
                                                }
                                          
                                                try
                                                {
                                                    portBehavior = settings.getHostPortBehavior(f.getSlotId());
                                                }
                                                catch(Exception e)
                                                {
                                                    portBehavior = -1;
                                                }
                                                try
                                                {
                                                    portTopology = settings.getHostPortTopology(f.getSlotId());
                                                }
                                                catch(Exception e)
                                                {
                                                    portTopology = -1;
                                                }
                                                try
                                                {
                                                    portRate = settings.getHostPortDataRate(f.getSlotId());
                                                }
                                                catch(Exception e)
                                                {
                                                    portRate =  -1;
                                                }
                                                try
                                                {
                                                
                                                    // Without per-port control, the queue-full threshold
                                                    // is one array-wide value, so every front port on
                                                    // this path shows the same number.
                                                    qt = settings.getQueueFullThreshold();
                                                }
                                                catch(Exception e)
                                                {
                                                    qt = -1L;
                                                } 
                                            }
                                        }
                                        catch(Exception e)
                                        {
                                            // A failure here blanks the port name, but a row is
                                            // still added for the port.
                                            front = " ";
                                        }
                                        
                                        tableModel.addRow(
                                            makeRow(front, portLoop, portBehavior, portTopology, portRate, qt));
                                    }
                                    
                                    backPortCnt = ctrlr.getBackPortCount();
                                    for(int k = 0; k < backPortCnt; k++)
                                    {
                                        try
                                        {
                                            final ArrayPort port = ctrlr.getBackPort(k);
                                            ArrayFruLocation fruloc = port.getSlot();

                                            back = fruloc.getString();

                                            if(pandora105Support)
                                            {
                                                try
                                                {
                                                    portLoop = settings.getPortLoop(fruloc);
                                                }
                                                catch(Exception e)
                                                {
                                                    portLoop = -1;
                                                }
                                                try
                                                {
                                                    portBehavior = settings.getPortBehavior(fruloc);
                                                }
                                                catch(Exception e)
                                                {
                                                    portBehavior = -1;
                                                }
                                                try
                                                {
                                                    portTopology = settings.getPortTopology(fruloc);
                                                }
                                                catch(Exception e)
                                                {
                                                    portTopology = -1;
                                                }
                                                try
                                                {
                                                    portRate = settings.getPortDataRate(fruloc);
                                                }
                                                catch(Exception e)
                                                {
                                                    portRate = -1;
                                                }
                                                try
                                                {
                                                    qt = settings.getQueueFullThreshold(fruloc);
                                                }
                                                catch(Exception e)
                                                {
                                                    qt = -1L;
                                                }
                                            }
                                            else // Not pandora105
                                            {
                                                // JBOD port (".J"): get info from the port
                                                // and its controller.
                                                if(back.indexOf(".J") != -1)
                                                {
                                                    // Only back ports whose location contains .J get
                                                    // values here: loop ID and topology come from the
                                                    // port object, behavior from its controller's host
                                                    // settings, and data rate from the array-wide JBOD
                                                    // rate.
                                                    String ctrlrFru = back.substring(0, back.indexOf("."));
                                                    ArrayFruLocation f = new CArrayFruLocation(ctrlrFru);

                                                    try
                                                    {
                                                        portLoop = port.getPortID();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        portLoop = -1;
                                                    }
                                                    try
                                                    {
                                                        portBehavior = settings.getHostPortBehavior(f.getSlotId());
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        portBehavior = -1;
                                                    }
                                                    try
                                                    {
                                                        portTopology = port.getTopology();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        portTopology = -1;
                                                    }
                                                    try
                                                    {
                                                        portRate = settings.getJBODportDataRate();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        portRate = -1;
                                                    }
                                                    try
                                                    {                                                        
                                                        qt = settings.getQueueFullThreshold();
                                                    }
                                                    catch(Exception e)
                                                    {
                                                        qt = -1L;
                                                    }
                                                }
                                                else // Nothing is read for another back port,
                                                     // so its row shows the values as unknown.
                                                {
                                                    // All five are reset so that values read for an
                                                    // earlier port in the loop do not appear in this
                                                    // row.
                                                    portLoop = portBehavior = portTopology = portRate = -1;
                                                    qt = -1L;
                                                }
                                            }
                                        }
                                        catch(Exception e)
                                        {
                                            back = " ";
                                        }
                                        
                                        tableModel.addRow(
                                            makeRow(back, portLoop, portBehavior, portTopology, portRate, qt));
                                    }
                                }
                                catch(Exception e)
                                {
                                    // A failing controller skips its remaining ports; rows already
                                    // added for it stay in the table.
                                    frontPortCnt = 0;
                                    backPortCnt = 0;
                                }
                            }
                        }
                    }
                    catch(Exception e)
                    {
                    }
            }
        }
    }
    
    /**
     * Converts raw port values to display strings in column order, with -1 meaning unknown in
     * every numeric argument. Worked example: makeRow("M/C2.H1", 3, 1, 0, 2, 5000) yields the
     * name, "3", the text for gui_host_port_behavior1, the text for gui_host_port_topology0, "2 "
     * plus the gb string, and "5000".
     */
    private Object[] makeRow ( String fru, int id, int behavior, int topology, int dataRate, long queueFullT)
    {
        String fruName = fru;
        String portID = rb.getStr("unknown");
        String portBe = rb.getStr("unknown");
        String portTop = rb.getStr("unknown");          //topology
        String portRate = rb.getStr("exceptionstringshort");           //data rate
        String queueFull = rb.getStr("exceptionstringshort");
        // A location containing .J marks a JBOD port, which shows not-applicable for behavior and
        // queue-full threshold whatever values were passed.
        int jbod = fruName.indexOf(".J");
        
        // Unknown ID, behavior and topology show the unknown text, while an unknown rate or
        // threshold shows the short exception placeholder.
        if (id != -1)
            portID = String.valueOf( id );
            
        if (behavior != -1 && jbod == -1)
            portBe = rb.getStr("gui_host_port_behavior" + behavior);
        else if( jbod > -1 ) //JBOD has no behavior
            portBe = rb.getStr("notapplicable"); //use no behavior for JBOD
            
        if( topology != -1 )
            portTop = rb.getStr("gui_host_port_topology" + topology);
        if (dataRate != -1)
            portRate = new StringBuffer().append(String.valueOf(dataRate)).append(
                " ").append(rb.getStr("gb")).toString();
        if (queueFullT != -1 && jbod == -1)
            queueFull = String.valueOf( queueFullT);
        else if( jbod > -1 ) //JBOD has no queue full threshold, either.
            queueFull = rb.getStr("notapplicable");

        return new Object[] { fruName, portID, portBe, portTop, portRate, queueFull };
    }

	/**
	* Get the data resiliency from the 2001
	*/
	private String getResiliency()
	{
	    // The result stays unknown if reading either setting fails, including before settings is
	    // first fetched.
	    String result = rb.getStr("unknown");
	    try
	    {
		    boolean bSingle = settings.getSingleControllerWarning();
            int nResiliency = settings.getPerfGoalConfig();
                        
            // With the single-controller warning on, performance goal values 1 to 4 each map to
            // their own string and any other value stays unknown; with it off, only value 3 yields
            // the single string.
            if (bSingle)  // Single Controller Warning
            {
                switch (nResiliency)
                {
	                case 1   :
	                    result = rb.getStr("hiperform");
	                    break;
	                case 2  :
	                    result = rb.getStr("defperform");
	                    break;
	                case 3  :
	                    result = rb.getStr("hirecover");
	                    break;
	                case 4  :
	                    result = rb.getStr("restrict");
	                    break;
                    default : break;
                }
            }
            else
            { 
                if (nResiliency == 3)
	                result = rb.getStr("single");
            }
        }
        catch (Exception e)
        {
        }
		return result;
	}

	/**
	 * Model listener that drives every refresh of this panel; the statusReady argument is ignored.
	 */
	private class GML implements ArrayModelListener
	{
		public void dataChanged(boolean statusReady, boolean dataReady)
		{
			if(dataReady)
			{
				try
				{
					// If fetching fails, settings keeps its previous value (null before any
					// success) and both updates still run, showing placeholders where reads fail.
					settings = array.getArraySettings();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				// Labels first, then the port table; both read the settings just stored.
				updateInfo(arraySettings);
				updateInfo(portSettings);
			}
		}
	}
}
