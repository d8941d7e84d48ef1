package com.hp.Array2001Mgr.gui.performance;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.Array2001Mgr.common.Utilities;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.ArrayModelListener;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.NoFocusTableHeader;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.PanDevice.PerfDB.PerfMetric_IF;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCFillStyle;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.chart.JCSymbolStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/* This is the PerformancePanel class.
 *
 * The main area divides into three parts:
 *
 * 		1. the chart on the left
 * 		2. a JTable below the chart containing
 * 		info on each chart line as metrics are added
 * 		3. the button panel on the right with various buttons on it:
 *		    i. a 'Add metric(s)' button
 *			ii. a 'Modify selected metric' button
 *			iii. a 'Remove selected metric' button
 *			iv. a 'View date range' button
 *			v. an 'Open Saved Settings' button
 *			vi. a 'Save Current Settings' button
 *			vii. an 'Export Current Data' button
 *
 * The compression interval is always 1/2 the number of days
 * between the start and end dates of the displayed date range.
 */ 
public class PerformancePanel extends JPanel implements ActionListener
{
	/* Pointer to this panel.*/
	private PerformancePanel pPanel;
    
    /* Source button in the performance panel. */
    private Object source;

	/* Pop Up */
	JPopupMenu popup;
	private JMenuItem pRemoveItem;
	private JMenuItem pModifyItem;
	private JMenuItem pCancelItem;

	/* Panels and buttons to place on the GUI. */
	private JPanel buttonPanel;
	private JPanel chartPanel;
	private JPanel legendPanel;
	private SanButton addButton;
	SanButton removeButton;
	SanButton modifyButton;
	private SanButton saveButton;
	private SanButton openButton;
	private SanButton viewButton;
	private SanButton exportButton;
    private PerfMetric_IF perfServer;

	/* The panel that pops up to add a new metric. */
	private AddMetricPanel amPanel;

    // ResourceBundle for all strings that are language specific
    public ResourceBundle res;

    // Current locale object that contains information about current language
    private Locale currentLocale;

	/* This is the constructor for the panel. */
	public PerformancePanel(PerfMetric_IF deviceObject)
	{
		super();
		PanConfigParams params = new PanConfigParams();
        baseDir = params.getKeyValue("BASE_PERF_DIR", ".." + File.separatorChar);
		setLayout(new ScaledLayout());
        increment = 0;
        scaleChart = true;
		perfServer = deviceObject;
        ArrayDM.instance().addArrayModelListener(new LogRangeListener());

        // Read the Locale and create a pointer to the locale resource file.
        first = true;
        currentLocale = Locale.getDefault();
        res = ResourceBundle.getBundle("com.hp.Array2001Mgr.gui.performance.PerfGuiResources", currentLocale);

		// Initialize all date range variables.
		Calendar cal = Calendar.getInstance();
        cal.set(2005,1,1);
		logDateRange[0] = cal.getTime();
		logCalStartDate.setTime(logDateRange[0]);
		logDateRange[1] = cal.getTime();
		logCalEndDate.setTime(logDateRange[1]);
        dataExists = false;

		// This is used to save the information before a file
		// is saved. 
		savedInfo = new Vector();
		translateType = -1;
		getMetNames(0);

        // Get the date range for the server in order to update 
        // the log and user date ranges with information from the 
        // server.  
        Date[] serverRange;
        try
        {
            serverRange = perfServer.getDateRange();
            // Without a complete range from the server, dataExists stays false and Add reports
            // that no data exists.
            if ((null != serverRange) && (null != serverRange[0]) && (null != serverRange[1]))
            {
                logDateRange = serverRange;
                logCalStartDate.setTime(logDateRange[0]);

                // To account for time delay in the server setting start date.
                logCalStartDate.add(Calendar.SECOND, 1);
                // Both log bounds are pulled one second inward, so setUserDates rejects any user
                // date within a second of the server's reported range.
                logCalEndDate.setTime(logDateRange[1]);

                // To account for time delay in the server setting end date.
                logCalEndDate.add(Calendar.SECOND, -1);
                dataExists = true;
            }
        } catch (Exception e) { }

 		// The user range shares the same Date objects as the log range; they are not copied.
 		userDateRange[0] = logDateRange[0];
		userDateRange[1] = logDateRange[1];

        // Initialize the DisplayedMetrics vector ...
		myDisplayedMetrics = new Vector(MAX_METRICS);

		// The categories of metrics that you are allowed to concurrently 
		// look at on a chart.
		currentMetChoiceIndices = new Vector();

		// The vector containing the composite metric categories information.
		perfData = new Vector();

		// The string array containing the metric names for the current 
		// category.
		// Initialize metricNames to a maximum number of metrics to prevent 
		// an ArrayIndexOutOfBounds exception just in case the user 
		// shows more than one set of metrics. 
		metricNames = new String[MAX_METRICS];
		
		// Used with the jClass Chart.
		componentNumberChoices = new Vector();

		// Setup the other panels.
		dPanel = new DatePanel(logDateRange[0], logDateRange[1], setStart(), logDateRange[1], res);
        // setUserDates and setCompression need the DatePanel range, so they must follow its
        // creation, and interval depends on the user range they set.
        setUserDates(dPanel.getUserRange());
		setCompression();
		myStylePanel = new StylePanel(res);
		// The graph must exist before createPanels, which places it as the chart panel.
		myCurrentGraph = new HPGraphPanel(res, this);

        // Setup the predifined styles for lines.
		setUpChartStyles();

		// Create the PopUP for the JTable.
		createPopUP();
			
		// Creates the GUI.
		createPanels();

        // These are used for saving and opening files.
		file = null;
		expfile = null;
		pPanel = this;
	}	// end of PerformancePanel constructor.
	
	/* This method sets up the file save and file open dialogs. */
	private void setupFileSaveOrOpen()
	{
		// The chooser is built once and reused, so it keeps the last directory visited across
		// saves and opens.
		if(fileSaveInitialized != true)
		{
			// Construct the file save/open chooser.
			fc = new JFileChooser();
			myFilter = new hpFilter(this);
			fc.addChoosableFileFilter(myFilter);
			fc.setFileFilter(myFilter);
			fc.setFileView(new hpFileView(this));
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);				
			fc.setCurrentDirectory(new File(baseDir));
			fileSaveInitialized = true;
		}
	}

	/* This method sets up the file export dialog. */
	private void setupFileExport()
	{
		if(fileExportInitialized != true)
		{
        	fce = new JFileChooser();
        	hpExpFilter myExpFilter = new hpExpFilter(this);
        	fce.addChoosableFileFilter(myExpFilter);
			fce.setFileFilter(myExpFilter);
			fce.setFileView(new hpFileView(this));
			fce.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fce.setCurrentDirectory(new File(baseDir));
			fileExportInitialized = true;
        }
	}

	/* This method sets up the initial start variable for the beginning date
	* range.
	*/
	private Calendar setStart()
	{
		Calendar tempStart = Calendar.getInstance();
		tempStart.setTime(logDateRange[1]);
		Calendar tempEnd = Calendar.getInstance();
		tempEnd.setTime(logDateRange[0]);
		// The default view starts two weeks before the newest log date. It is then stepped forward
		// an hour at a time until it is no earlier than the oldest log date. With a 3-day log, the
		// start lands within an hour after the log start; with a log longer than two weeks, the
		// loop does not run.
		tempStart.add(Calendar.WEEK_OF_MONTH, -2);
		while(tempStart.before(tempEnd))
		{
			tempStart.add(Calendar.HOUR_OF_DAY, 1);
		}
		return tempStart;
	}
	
	/* This method sets up the actionListeners for the buttons contained on
	* the right hand side of the Array Management Kit.
	*/
	public void actionPerformed(ActionEvent e)
	{
        // The command is queued from a new thread, so the click handler returns at once; the
        // source is kept in a local, so a later click cannot change it before that thread reads
        // it. The Cancel popup item matches no branch and only closes the menu.
        final Object source = e.getSource();
        Runnable myRunnable = new Runnable()
        {
            public void run()
            {
                if(source == addButton)
                {
                    ArrayDM.instance().queueDeviceCommand(new DoAddDC());
                }
                else if((source == modifyButton) || (source == pModifyItem))
                {
                    ArrayDM.instance().queueDeviceCommand(new DoModifyDC());
                }
                else if((source == removeButton) || (source == pRemoveItem))
                {
                    ArrayDM.instance().queueDeviceCommand(new DoRemoveDC());
                }		
                else if(source == viewButton)
                {                               
                    ArrayDM.instance().queueDeviceCommand(new DoDateChangeDC());
                }
                else if(source == openButton)
                {
                    ArrayDM.instance().queueDeviceCommand(new DoOpenDC());
                }
                else if(source == saveButton)
                {
                    ArrayDM.instance().queueDeviceCommand(new DoSaveDC());
                }
                else if(source == exportButton)
                {
                    ArrayDM.instance().queueDeviceCommand(new DoExportDC());
                }
            }
        };
        Thread myThread = new Thread(myRunnable);
        myThread.start();
     
	}	// end of actionPerformed override method.

	/* This method sets up the style for a line on the chart and adds
	* the metric to the legend. */
	public void setUpNewSeries(String name, String unit, int type,
							   String number, JCChart jcc, int scaleF)
	{
		// The style is chosen from the count before it is raised, so the first line uses template
		// 0 plus increment.
		JCChartStyle style = copyStyle(numActiveMetrics);

		// This not only sets up the metric series, it also places it on the graph.
		MetricSeries series = new MetricSeries(name, unit, type, number, 
												style, numActiveMetrics, jcc, scaleF); 
		legendInformation.addMetric(name, number, unit);
		numActiveMetrics++;
		myDisplayedMetrics.add(series);
	}
	
	/* This method returns the current date range. */
	public Date[] getDateRange()
	{
		return userDateRange;
	}
 
	/* This method sets up the all the panels by the constraints defined
	* in this method.  It is called by the constructor method. */
	private void createPanels()
	{
		// Arbitrary defines for placing on the screen.  Here they are
		// defined as the size of the panel as a percentage and are used
		// as multipliers on the actual panel size.
		float widthChart = 0.79F;
		float widthButtons = 0.183F;
		float heightChart = 0.765F;
		float heightLegend = 0.15F;
		float heightButtons = 0.85F;
		float x1 = 0.005F;
		// x2 = 0.005 + 0.79 + 0.01 = 0.805, so the buttons start just right of the chart. y2 =
		// 0.835, and the legend ends at 0.985.
		float x2 = x1+widthChart+0.01F;
		float y1 = 0.06F;
		float y2 = y1+heightChart+0.01F;

		createButtons();

		chartPanel = myCurrentGraph;
		chartPanel.setBackground(Color.white);
		chartPanel.setBorder(BorderFactory.createLoweredBevelBorder());

		createLegend();

		cAdd(chartPanel, this, x1, y1, widthChart, heightChart);
		cAdd(legendPane, this, x1, y2, widthChart, heightLegend );
		cAdd(buttonPanel, this, x2, y1, widthButtons, heightButtons);

       	revalidate();
       	repaint();
	}

	/* This method sets up the table model used in the JTable showing the data
	* on the Chart.
	*/ 
	private void createLegend()
	{
		// Initial object.
		legendInformation = new LegendTableModel(res);
		legendTable = new JTable(legendInformation);
        TableColumnModel tcm = legendTable.getTableHeader().getColumnModel();
        legendTable.setTableHeader(new NoFocusTableHeader(tcm));
		legendTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        legendTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		legendTable.setCursor(HANDCURSOR);
		legendTable.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				removeButton.setEnabled(true);
				modifyButton.setEnabled(true);
				// Any click enables Remove and Modify, even with no row selected; a double click
				// also queues a modify.
				if( me.getClickCount() == 2)
				{
                    ArrayDM.instance().queueDeviceCommand(new DoModifyDC());
				}
			}
			public void mouseReleased(MouseEvent me)
			{ 
				if(me.isPopupTrigger()) 
				{
					// A popup click below the last row keeps the previous selection. The menu is
					// shown either way.
					int rowNumber = legendTable.rowAtPoint(me.getPoint());
					// No row lies under the point when clicking below the last row.
					if(rowNumber != -1)
					{
						legendTable.setRowSelectionInterval(rowNumber,rowNumber);
					}
					popup.show(me.getComponent(), me.getX(), me.getY());
				}			
           		 }	
			public void mousePressed(MouseEvent me) { mouseReleased(me); }
		});
		
		TableColumn nameColumn = ((legendTable.getColumnModel()).getColumn(0));
		nameColumn.setPreferredWidth(200);
		legendPane = new JScrollPane(legendTable);
		legendPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		legendPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/* This method places the metric names in the vector translateMetrics. These
	* must match up exactly to what is sent back as String to the parent object.
	*/
	private boolean getMetNames(int type)
	{
		// The names are cached per type. translateType starts at -1, so the first call always
		// queries the server. On RemoteException the cache keeps the previous type's names and
		// false is returned.
		if(type == translateType)
		{
			return true;
		}
		try
		{
			translateMetrics = perfServer.getMetricNames(type);
			translateType = type;
			return true;
		}
		catch(RemoteException re)
		{
			GTrace.trace(re,this,805306369,"getMetricNames in perfServer" + re);
			return false;
		}
	}

	/* This method checks for the possible names for the specified metric type */
	private boolean checkCompName(Vector poten, String choice)
	{
		String cname= "";

		// An empty list always yields false; names match ignoring case.
		for( int i = 0; i < poten.size(); i++)
		{
			cname = (String)poten.get(i);
			if( cname.equalsIgnoreCase(choice))
			{
				return true;
			}
		}
		return false;
	}
	
	/* This method is used as an Integer index into the metric names array
	* gotten from the parent object containing the metric names.
	*/
	private Integer translateMetName(String name, int type)
	{
		Integer result = null;
		String mname = "";

		getMetNames(type);
		for( int i = 0; i < translateMetrics.size(); i++)
		{
			mname = (String)translateMetrics.get(i);
			if( mname.equalsIgnoreCase(name))
			{				
				// The result is the metric's position in the server's name list for that type,
				// matched ignoring case. It is null when no name matches.
				result = new Integer(i);
				return result;
			}
		}
		return result;
	}

	/* This File Chooser class is for the save/open dialog. */
	static class hpFileView extends FileView
	{
    	private final PerformancePanel performancePanel;

		hpFileView(PerformancePanel performancePanel)
		{
			this.performancePanel = performancePanel;
		}

		public String getName(File f)
		{
			// Returning null makes the chooser use its default name, description and traversal
			// handling.
			return null;
		}

		public String getDescription(File f)
		{
			return null;
		}

		public Boolean isTraversable(File f)
		{
			return null;
		}

		public String getTypeDescription(File f)
		{
			String extension = getExtension(f);
			String type = null;
						
			if (extension != null) 
			{
		  	    if (extension.equals("perf")) 
				{
		    		type = "*.perf";
				}
			}
			return type;
		}
		
		/*
		 * Get the extension of a file.  
		 */  
		private String getExtension(File f) 
		{
	    	String ext = null;
	    	String filename = f.getName();
	    	int i = filename.lastIndexOf('.');
	    	
			// A dot at the first or last position gives no extension, so ".perf" and "a." both
			// return null. Extensions are lowercased, so "a.PERF" gives "perf".
			if (i > 0 &&  i < filename.length() - 1) 
			{
		    	ext = filename.substring(i+1).toLowerCase();
	    	}
	    	return ext;
		}
	} // end of hpFileView class definition.

	/* File Filter class. */
	static class hpFilter extends FileFilter
	{
		private final PerformancePanel performancePanel;

		hpFilter(PerformancePanel performancePanel)
		{
			this.performancePanel = performancePanel;
		}
		
		public boolean accept(File f)
		{
			if (f.isDirectory()) 
			{
	        	return true;
			}
		    String extension = getExtension(f);
			
			if (extension != null) 
			{
		    	if (extension.equals("perf")) 
				{
						return true;
			    }
				else 
				{
					return false;
				}
		    }        
			return false;
		}
		
		public String getDescription()
		{
			return "*.perf";
		}

		/*
		 * Get the extension of a file
		 */
		private String getExtension(File f)
		{
			String ext = null;
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			
			if (i > 0 &&  i < filename.length() - 1)
			{
				ext = filename.substring(i+1).toLowerCase();
			}
			return ext;
		}
	}	// end of file filter class definition.

	/* Export Filter class. */
	static class hpExpFilter extends FileFilter
	{
		private final PerformancePanel performancePanel;

		hpExpFilter(PerformancePanel performancePanel)
		{
			this.performancePanel = performancePanel;
		}
		
		public boolean accept(File f)
		{
			if (f.isDirectory())
			{
    			return true;
			}
		    
			String extension = getExtension(f);
			if (extension != null)
			{
    			// Any file with an extension is offered for export; directories are accepted so
    			// the user can navigate.
    			return true;
			} 
			else
			{
				return false;
			}        
		}
		 
		public String getDescription()
		{
   			return "*.*";
		}
 
		/*
		 * Get the extension of a file.
		 */
	    private String getExtension(File f)
		{
    		String ext = null;
    		String filename = f.getName();
    		int i = filename.lastIndexOf('.');
 
			if (i > 0 &&  i < filename.length() - 1)
			{
	    		ext = filename.substring(i+1).toLowerCase();
    		}
    		return ext;
	    }
	}	// end of file filter class definition.

	/* This method gets the data for the current date range and
	* compression interval for every metric currently displayed on
	* the chart.
	*/
	private void getData()
	{
		String metricName = "";
		Vector metInd = new Vector();
		Vector lunNum = new Vector();

		myCurrentGraph.resetMaximumValue();
		for(int i = 0; i < myDisplayedMetrics.size(); i++)
		{
			metInd.clear();
			lunNum.clear();
			MetricSeries series = (MetricSeries)myDisplayedMetrics.get(i);
			metricName = series.getName();
			int catType = series.getType();
			// Each series is fetched on its own with its own category type, since displayed
			// metrics may come from different categories.
			metInd.add(translateMetName(metricName, catType));
			lunNum.add(series.getNumber());

			try
			{
				perfData = perfServer.getMetricSeries(catType, metInd, 
										userDateRange, interval,	lunNum);
			}
			catch(Exception e)
			{
				GTrace.trace(this,1,"PerfMetric.java exception retrieving data: " 
					+ e.getMessage());
				// The first failed fetch stops the loop, so later series keep the data from the
				// previous range.
				return;
			} 
			// The data is handed over by position i, which must match the series order in
			// myDisplayedMetrics.
			((MetricSeries)myDisplayedMetrics.get(i)).setScale(myCurrentGraph.changeDates(perfData, i));
		}
	}
	/* This is the command to change the view date range called by
	* the change range button on the GUI.  It presents a dialog where
	* the user can change the displayed view of chart data.
	*/
	class DoDateChangeDC implements DeviceCommand 
	{
        public DoDateChangeDC()
    	{
        }

        public void doCommand()
        {
		    updateFields();
			dPanel = new DatePanel(logDateRange[0], logDateRange[1], 
				userDateRange[0], userDateRange[1], res);
			// The new panel's default range is applied before the dialog is shown. If it is
			// rejected, the previous user range stays.
			setUserDates(dPanel.getUserRange());
			
			// This allows for only valid date ranges to be selected.
			int dateOK = dateCheck();		
			// Out-of-range choices show a warning and reopen the date dialog until the user picks
			// a valid range or cancels.
			while(0 != dateOK)
			{
				if(2 == dateOK)
				{
					// The user has cancelled, just return.
			    	return;
				}
				HpOptionPane.createHpDialog(pPanel, 
					res.getString("dateWarning")+ " " +
					logDateRange[0].toString() + " " + 
					res.getString("and") + " " + 
					logDateRange[1].toString() + " " + 
					res.getString("inclusive")+ " " +
			    	res.getString("period"), 
					res.getString("badDateTitle"), 
					3, 
					1, 
					null, false);
				setCursor(Cursor.getDefaultCursor());
				dPanel = new DatePanel(logDateRange[0], logDateRange[1], 
				userDateRange[0], userDateRange[1], res); 
		    	dateOK = dateCheck();
             }				
	    	getData();
			updateLegend();
   		}
    
     	private int dateCheck()
    	{
    		// The result is 0 when the range is accepted, 1 when it falls outside the log range,
    		// and 2 when cancelled or unchanged. Only dialog result 3 is treated as acceptance.
    		int result = 0;

			int value = HpOptionPane.createHpDialog(pPanel, dPanel, 
				res.getString("modViewTitle"), 
			    2, 
				0, null, false); 
       		switch(value)
       		{
	   			case 3:
       			// Arrays compare by identity here. The test holds only when getUserRange returns
       			// the very array stored in userDateRange. In that case only the scale choice is
       			// taken, and the command ends without reloading.
       			if(userDateRange.equals(dPanel.getUserRange()))
       			{
					scaleChart = dPanel. getScaleChoice();
       				result = 2;
					break;
       			}
				boolean accepted = setUserDates(dPanel.getUserRange());
				if(!accepted)
				{
					result = 1;
				}
				else
				{
					setCompression();
					scaleChart = dPanel.getScaleChoice();
				}
				break;
				default:
					// The user has cancelled, just return.
					result = 2;
					break;
       		}
        	return result;
    	}    
	}	// end of do date change class.

	/* This method changes the displayed date range to the given start
	* and end dates and reloads the data for the displayed metrics.
	*/
	public void doZoomDateChange(Date startZ, Date endZ)
    {
		// Zoom dates are stored directly, so they take effect even when setUserDates below rejects
		// them against the log range.
		userDateRange[0] = startZ;
		userDateRange[1] = endZ;
		dPanel = new DatePanel(logDateRange[0], logDateRange[1], 
			userDateRange[0], userDateRange[1], res);
		setUserDates(dPanel.getUserRange());
		setCompression();
    	getData();
		updateLegend();
    }
    
    /* This is the command to add a metric called by the add button on
	* the GUI.  It pops up a dialog that is used to select one or more
	* metrics to add to the display.
	*/
	class DoAddDC implements DeviceCommand
	{ 
        public DoAddDC()
        { 
        }		 

        public void doCommand()
        {
        	if(!dataExists)
        	{
        		HpOptionPane.createHpDialog(pPanel, res.getString("noData"), res.getString("noDataTitle"), 3, 1,null,false);
        		return;
        	}
        	
        	if(MAX_METRICS == numActiveMetrics)
        	{ 
        		HpOptionPane.createHpDialog(pPanel, res.getString("maxMetricWarning"), res.getString("maxMetricTitle"), 3, 1, null, false); 
        		return;
        	}		
        	
        	amPanel = new AddMetricPanel(perfServer, userDateRange[0], userDateRange[1], res);
        	
        	// This "puts off" picking the metrics until the components for the associated 
        	// category are picked. 
        	if(!amPanel.check())
        	{ 
        		return;
        	}

        	currentMetChoiceIndices.clear();
        	componentNumberChoices.clear();

        	int value = HpOptionPane.createHpDialog(pPanel, amPanel, res.getString("addTitle"), 
			    	2, 0, null, false);
			switch(value)
			{
				case 3:
				{
					int oldNumber = numActiveMetrics;
					boolean metricExists = false; 
		
					// Category 6 and every other category exclude each other. Whichever group is
					// accepted first locks out the other until doReset clears both flags.
					categoryIndex = amPanel.getCategoryIndex();
	
					//The following "if" statements and flags are for the display-mixing of
					//Disk/Port metrics with other metrics which isn't allowed at this time.
					if (categoryIndex == 6)
					{
						// The lock is set as soon as the dialog is accepted with a category, even
						// if no metric is then added or the fetch fails. Removing single metrics
						// does not release it.
						if (disallowDiskPortCategory == false)
							disallowOtherSelectedCategories = true;
					}
					else
					{
						if (disallowOtherSelectedCategories == false)
							disallowDiskPortCategory = true;
					}
					if (((disallowOtherSelectedCategories == true) && (categoryIndex != 6)) 
						|| ((disallowDiskPortCategory == true) && (categoryIndex == 6)))
					{
						HpOptionPane.createHpDialog(pPanel, res.getString("mixedMetricWarning"),  
						res.getString("mixedMetricTitle"), 3, 
						1, null, false);
						break;
					}

					// Return if no items picked.
					Integer[] chosenIndices = amPanel.getMetricChoiceIndices();
					if(chosenIndices.length== 0)
					{
						break;
					}
					// The limit counts every metric chosen in the dialog, including any that will
					// be skipped as duplicates below.
					if( MAX_METRICS < (amPanel.getNumberMetrics( ) + numActiveMetrics))
					{
						HpOptionPane.createHpDialog(pPanel, res.getString("maxMetricW2"), res.getString("maxMetricTitle"), 3, 1, null, false);
						break;
					}
					setCursor(WAITCURSOR);

					// Add new metrics.
					String[] chosenNames= amPanel.getMetricChoiceNames();
					for(int i1 = 0; i1 < chosenIndices.length; i1++)
					{
						// A duplicate is the same name on the same component number. It is
						// reported and skipped; the others are still fetched.
						metricExists = checkIfMetricPresent(chosenNames[i1], amPanel.getComponentNumberChoice());

				    	// Only metrics not yet displayed are added; a message
				    	// is shown for each duplicate.
						if(!metricExists)
						{
							currentMetChoiceIndices.add(chosenIndices[i1]);
						}
						else
						{
						    MessageFormat mf = new MessageFormat("");
						    Object[] args = new Object[1];
						    args[0] = new String(chosenNames[i1]);
						    mf.applyPattern(res.getString("metricExists"));
						    ExceptionHandler.showMessage(mf.format(args), res.getString("addmetrictitle")); 
						}						
					}
					// All chosen metrics in one add share the single component number picked in
					// the dialog.
					componentNumberChoices.add(amPanel.getComponentNumberChoice());
             
					// Get the data ...
					try
					{
						// The fetch failure path restores the cursor and returns before any button
						// states change.
						perfData = perfServer.getMetricSeries(categoryIndex,currentMetChoiceIndices,
							      			 	userDateRange,interval, componentNumberChoices);
					}
					catch (Exception e)
					{
						GTrace.trace(pPanel, 1, "Problem with add: "+e.getMessage());
						HpOptionPane.createHpDialog(pPanel, res.getString("dataError"), res.getString("noDataTitle"), 3, 1,null,false); 
					    setCursor(Cursor.getDefaultCursor());
				       	return;
					}

					// ... and put them on the chart.
					if(myCurrentGraph.updateChart(perfData, userDateRange))
					{
						// Only the series appended while updateChart ran, from oldNumber up to the
						// new count, get their setUp call here.
						for (int i1= oldNumber; i1 < numActiveMetrics; i1++)
						{
							((MetricSeries)myDisplayedMetrics.get(i1)).setUp(); 
						}
						updateLegend();
					}			
					setCursor(Cursor.getDefaultCursor());

					// Update button state.
					removeButton.setEnabled(true);
					saveButton.setEnabled(true);
					exportButton.setEnabled(true);
					if( numActiveMetrics == MAX_METRICS)
					{
						addButton.setEnabled(false);
					}
					break;
				}
			}	// end of switch.
		}	// end of DoAddDC dec command.
	}	//end of do add class.
  
  	/* This is the class used to save the current setup to a layout
	* file that can be saved by the user for future use.
	*/
	class DoSaveDC implements DeviceCommand
	{	
		public DoSaveDC()
		{
        	
 		}
 
		public void doCommand()
		{
			boolean validFileName = true;
			setupFileSaveOrOpen();
			fc.setDialogTitle("Performance: Save Configuration Settings");
        	do
        	{
 
				// Show the save dialog; this method does not return until save dialog is dismissed.
				int result = fc.showSaveDialog(pPanel);
				// Only CANCEL_OPTION ends the command here; other non-approve results fall through
				// to getSelectedFile.
				if(result == JFileChooser.CANCEL_OPTION)
				{
					return;
				}
 
				// Get the file from the dialog so that we can save
				// the file.
    	    	file = fc.getSelectedFile();

				String fileName = file.getName();
				validFileName = Utilities.isFileNameValid(fileName);
				if(!validFileName)
				{
					ExceptionHandler.showErrorMessage(pPanel,res.getString("invalidFileName"),res.getString("saveSettingsTitle"));
					file = null;
				}

				if(validFileName)
				{

				    // If the "*.perf" extension was omitted, then add it.
				    if(!file.getName().endsWith(".perf"))
				    {
        				// A name not ending in ".perf" gets it, so "myperf" becomes "myperf.perf"
        				// and "layout" becomes "layout.perf".
        				file = new File(file.getPath() + ".perf");
    				}

    				if(file.exists())
    				{
        				result = HpOptionPane.createHpDialog(pPanel, "This file already exists.  Do you want to overwrite this file?", "Performance:  Existing File", 1, 4, null, false);
        				// Only result 2 declines the overwrite and reopens the chooser; any other
        				// answer overwrites.
        				if (result == 2 )
						{
           	 				file = null;
						}
    				}
				}	// end of if valid file name.
			}	// end of do loop.
    		while(file == null);
 
	   		// Save the file or display an IOException.
    		try
    		{
        		myCurrentGraph.doSaveConfig(file, myDisplayedMetrics);
    		}
    		catch (IOException ioe)
    		{
        		HpOptionPane.createHpDialog(pPanel, "Invalid filename or permissions problem. Select another file name or location.", "Performance:  Save Error", 3, 2, null, false);
    		}    	
		}	
	}	// end of do save class.
	
	/* This is the command to open a file and read the parameters
	* for setup up a chart config file created using this MKit.
	* The methods are then called to get data points and
	* add them to the chart.
	*/
    class DoOpenDC implements DeviceCommand
    {
        public DoOpenDC()
        {
        	
        }
        
        public void doCommand()
        { 
			boolean replace = false;
			String[] bLabels = {"Add","Replace","Cancel"};

			if(myDisplayedMetrics.size() > 0)
			{
				int result = HpOptionPane.createHpDialog(pPanel, "The graph currently displays data.  Please choose whether you wish to add the saved metric configuration to your current display or whether you wish to replace your current display with the saved metric configuration.  Press Cancel to quit.", "Performance:  Open Configuration", bLabels, 4, null, false);
				// Button index 0 adds, index 1 replaces, and any other result (Cancel or closing
				// the dialog) ends the command. The question is asked only when metrics are
				// already shown.
				if( 1 == result)
				{
					replace = true;
				} 
				else if(0 != result)
				{
					return;
				}	
				else
				{
					replace = false;
				}
			}

			// When replacing, the limit check is skipped because the display is cleared first.
			if( !replace && MAX_METRICS == numActiveMetrics)
			{
				HpOptionPane.createHpDialog(pPanel, "Adding the saved metrics to your current display will exceed the maximum number of metrics.  Please delete some metrics first or choose to replace your current display.", res.getString("maxMetricTitle"), 3, 1, null, false); 
				return;
			}

	    	setupFileSaveOrOpen();
			fc.setDialogTitle("Performance: Open Configuration Settings");
			do
    		{
				int result = fc.showOpenDialog(pPanel);
				if(result != JFileChooser.APPROVE_OPTION)
				{
					return;
				}

				file = fc.getSelectedFile();
				try
				{
					// A failed read clears file, which reopens the chooser instead of ending the
					// command.
					doOpenConfig(file, replace);
				}
				catch (IOException e)
				{
					GTrace.trace(pPanel, 1, "error when opening config file in perf gui: "+ e.getMessage());					
	    			HpOptionPane.createHpDialog(pPanel, "Error occurred during open process.", "Performance:  Error", 3, 2, null, false); 
					file = null;
				}
			}	// end of do loop.
    		while(file == null);
		}

        private void doOpenConfig(File filename, boolean replace) throws IOException
        {
   	        int numMetrics = 0;

			// Activate the "wait 'round-the-clock cursor" in the middle of
			// the screen.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

        	// Accept the file name regardless of what, if any, extension
        	// is included as long as .perf is included as the actual file extension.
			if(!myFilter.accept(filename))
			{
				// A name that fails the filter gets ".perf" appended and is tested again. Example:
				// "cfg" is tried as "cfg.perf". Directories pass the filter as they are.
				File withExtension = new File(filename.toString()+".perf");
				if(!myFilter.accept(withExtension))
				{
	       		 fileError(filename);
				 return;
				}
				filename = withExtension;
			}

			// Open the file and get the input buffer; the finally below closes it however the
			// read ends.
			BufferedReader in = new BufferedReader(new FileReader(filename));
			try {
        	String line = in.readLine();

        	// For some reason is the input buffer was empty, just quit.
			if(line == null)
			{
				fileError(filename);
				return;
			}

			// Remove existing information from graph for replacement
			// if the Replace button was selected.
			if(replace)
			{
				// The display is cleared before the count line is parsed, so a file with a
				// malformed count still leaves the chart empty when Replace was chosen.
				numActiveMetrics = 0;
				myStylePanel.resetPanel();
				myDisplayedMetrics.removeAllElements();
				myCurrentGraph.reset();
				increment = 0;
				legendInformation.removeAllMetrics();
				updateLegend();
			}

        	// Get the number of metrics that should be retrieved.
			int i = 0;
			try
			{
        		// The file format is a count line, then that many metric lines of comma-separated
        		// "name,type,number" triples (a line may hold more than one triple), then a line
        		// holding the scale flag. Example: "2", "Read,1,3", "Write,1,5", "true".
        		numMetrics = Integer.parseInt(line);
			}
			catch (NumberFormatException ne)
			{
				fileError(filename);
				return;
			}

        	// Translate and add up to the map number of metrics to the 
        	// chart specified in the file.
			while( ((line = in.readLine()) != null) && (i < numMetrics))
			{
				// The loop counts lines, not triples. Its condition reads the next line before
				// testing the count, so when the count is reached, line already holds the line after
				// the last metric line.
				i++;
        		StringTokenizer t = new StringTokenizer(line, ",");
				while (t.hasMoreTokens())
				{
           			String metricName = t.nextToken();
           			if (!t.hasMoreTokens())
           			{
           		         fileError(filename);
           		         return;
           			}
           			int metricType;
           			try
           			{
           				metricType = Integer.parseInt(t.nextToken());
           			}
           			catch (NumberFormatException ne)
           			{
           		         fileError(filename);
           		         return;
           			}
           			if(!t.hasMoreTokens())
           			{
           		         fileError(filename);
           		         return;
           			}
           			String metricNumber = t.nextToken();

           			// Now translate and add as appropriate.
        	   	translateAndAdd(metricType, metricName, metricNumber);
        		}
			}
			myCurrentGraph.updateTitle();
			// line holds what was read when the loop ended. That is the scale flag line when it exists,
			// or null at end of file, which parses as false. The data and legend then follow it.
			scaleChart = Boolean.parseBoolean(line);
			getData();
			updateLegend();
			} finally {
				in.close();
			}
		}

		private void fileError(File fname)
		{
        	HpOptionPane.createHpDialog(pPanel, "An error occurred when" +
			    " retrieving the file contents."+
            	"  The file " + fname + " is not properly formatted.", 
				"Performance: Invalid File Format", 3, 
     			2, null, false); 		
			setCursor(Cursor.getDefaultCursor());
		}

        private void translateAndAdd(int type, String metname, String number)
        {
            String mname= "";
            Vector perfData;
			Vector metIndex = new Vector();
			Vector numberV = new Vector();

			// As in the add dialog, no metric is added past the maximum.
			if(MAX_METRICS == numActiveMetrics)
			{
				HpOptionPane.createHpDialog(pPanel, res.getString("maxMetricWarning"), res.getString("maxMetricTitle"), 3, 1, null, false);
				return;
			}

			// Make sure that the requested component type and composite metric
			// combination are appropriate for the current date range in the
			// database.

			if( !check(type, number))
			{
				HpOptionPane.createHpDialog(pPanel, 
				"The component number "+ number + " does not have" +
				" historical performance data for the current date range."+
				"  It will not be added to the current display.",
				"Performance: Component Error", 3, 
      				1, null, false); 		
				return;
			}

			if( !getMetNames(type))
			{
				HpOptionPane.createHpDialog(pPanel, 
				"The metric name "+ metname + " does not have" +
				" historical performance data for the current date range."+
				"  It will not be added to the current display.",
				"Performance: Metric Name Error", 3, 
      				1, null, false); 		
				return;
			}

			// Add the metric to the display when conditions are met.
			numberV.add(number);	
			metIndex.add(translateMetName(metname, type));
			try
			{
				perfData = perfServer.getMetricSeries(type, 
					metIndex, userDateRange, interval, numberV);
			}
			catch(Exception e)
			{
	   	 		GTrace.trace(pPanel, 1, "Perf:translate&add: "+ e.getMessage());
				HpOptionPane.createHpDialog(pPanel, 
					res.getString("dataError"),
					res.getString("noDataTitle"), 3,
					1,null,false);
				setCursor(Cursor.getDefaultCursor());
				return;
			}

			// Write the metric to the chart.
			int oldNumber = numActiveMetrics;
 			if(myCurrentGraph.updateChart(perfData))
			{
            	// As in the add dialog path, only the series this call added are set up.
            	for (int j= oldNumber; j < numActiveMetrics; j++)
            	{
					((MetricSeries)myDisplayedMetrics.get(j)).setUp(); 
				}
				updateLegend();
			}			
			setCursor(Cursor.getDefaultCursor());
			modifyButton.setEnabled(true);
			removeButton.setEnabled(true);
			saveButton.setEnabled(true);
			exportButton.setEnabled(true);
			if( numActiveMetrics == MAX_METRICS)
			{
				addButton.setEnabled(false);
			}
		}

		/* This method makes sure that the requested component type and
		* composite metric combination are appropriate (in other words -
		* there's data in the database) for the current date range.
		* Once again, this is used only with the File Open dialog,
		* not the "regular" metric adding dialog.
		*/
		private boolean check(int type, String choice)
		{
			Vector compList;

			// Type 0 is accepted without asking the server for its component list. Types 1 to 6
			// are checked against the list for the current range, and any other type is rejected.
			if(type == 0)
			{
				return true;
			}
			else if((type != 1) && (type != 2) && (type != 3) && (type != 4) && (type != 6) && (type != 5))
			{
				return false;
			}
			try
			{
				compList = perfServer.getComponentList(userDateRange,type); 
				return(checkCompName(compList, choice));
			}
			catch (Exception e)
			{
				GTrace.trace(pPanel, 1, "Setup Problem getting metrics: "+ e.getMessage());
				return false;
			}
		}
	} // end of open command definition.

	/* This is the command to remove the selected metric, or all
	* metrics, from the display.
	*/
	class DoRemoveDC implements DeviceCommand
	{
        public DoRemoveDC()
        { 
			
		}  

        public void doCommand()
        {  
			int size = myDisplayedMetrics.size();
			if( 0 == size)
			{
				HpOptionPane.createHpDialog(pPanel, res.getString("noneLeft"), res.getString("error"), 3, 2, null, false);
				return; 
			}

			// No selection, or a row past the end, offers to clear every metric instead.
			int metricIndexToDrop = legendTable.getSelectedRow(); 
			if((-1 == metricIndexToDrop) || (metricIndexToDrop >= myDisplayedMetrics.size()))
			{
				int choice = HpOptionPane.createHpDialog(pPanel, 
					"This will remove all metrics from the graph.  If you wish to remove only one metric, select or highlight the metric to remove from the legend first.  Then, click on the Remove Metric button.\nPress OK to remove all metrics from the graph or Cancel to quit.", 
					"Performance: Remove All Metrics", 
					2, 1, 
					null, false);
				// Only dialog result 3 confirms removing everything.
				if( 3 != choice )
				{
					return;
				}
				doReset(false);
				return;
			} 

			// Confirm delete to make sure that the user wants it that way.
			String metricToRemove = ((MetricSeries)myDisplayedMetrics.get(metricIndexToDrop)).getName();

			int verify = HpOptionPane.createHpDialog(pPanel, 
				res.getString("metricRemove") + " " + metricToRemove+ " " +  
				res.getString("fromContinue"),res.getString("confirmRemoveTitle"), 
		    	1, 4, null, false);
		    // Only result 1 confirms the single removal.
		    if(1 != verify)
		    {
				return;
			}

			// In case of only one metric plotted, use the reset method.
			if( 1 == size)
			{
				// Removing the last metric goes through doReset, which also releases the category
				// locks.
				doReset(false);
				return;
			} 

			// Remove the metric requested by the user.
			myDisplayedMetrics.remove(metricIndexToDrop);
			// Series after the removed one move down a position, so their stored index is lowered
			// by one to keep it equal to their place in myDisplayedMetrics.
			for( int i = metricIndexToDrop; i < myDisplayedMetrics.size(); i++)
			{
				int oldIndex = ((MetricSeries)myDisplayedMetrics.get(i)).getIndex();
				((MetricSeries)myDisplayedMetrics.get(i)).setIndex(oldIndex - 1);
			}

			// Redraw the chart with the metric removed.
			myCurrentGraph.removeFromChart(metricIndexToDrop, size);
			numActiveMetrics--;
			// Raising increment while numActiveMetrics drops keeps index + increment unchanged.
			// The next added line therefore takes the template that would have come next, not one
			// still on screen. Example: 3 lines with increment 0 would give 3 next; after a
			// removal, 2 + 1 still gives 3.
			increment++;

			// Update the info table model.
			legendInformation.removeMetric(metricIndexToDrop);

			// Update the table.
			legendTable.setRowSelectionAllowed( false);
			legendTable.setRowSelectionAllowed( true);
			updateLegend();
			addButton.setEnabled(true);
			modifyButton.setEnabled(false);
			if( 0 == myDisplayedMetrics.size())
			{
				removeButton.setEnabled(false);
			}
			myCurrentGraph.repaint();
		}


		/* This method completely resets the graph window.
		*/   
		private void doReset(boolean confirm)
		{ 
			if(confirm)
			{
				int verify = HpOptionPane.createHpDialog(pPanel, 
					res.getString("allRemove") + " " +
					res.getString("allRemove2") + " " +  
					res.getString("allRemove3"),res.getString("allRemoveTitle"), 
					1, 4, null, false);
				if(1 != verify)
				{
					return;
				}	
			}
			setCursor(WAITCURSOR);
			myDisplayedMetrics.removeAllElements();
			myCurrentGraph.reset();
			increment = 0;
			numActiveMetrics = 0;
			myStylePanel.resetPanel();
			legendInformation.removeAllMetrics();
			removeButton.setEnabled(false);
			modifyButton.setEnabled(false);
			saveButton.setEnabled(false);
			exportButton.setEnabled(false);
			updateLegend();
			myCurrentGraph.repaint();
			setCursor(Cursor.getDefaultCursor());
			addButton.setEnabled(true);

        	//Reset "display-mixing" of Disk/Port metrics with other metrics flags back to false.
			disallowOtherSelectedCategories = false;
			// Clearing both flags lets the next add choose either category group again.
			disallowDiskPortCategory = false;
		}
	} // end of remove class

	/* This class exports the current data of the displayed metrics
	* to a file.
	*/
	class DoExportDC implements DeviceCommand
	{
		public DoExportDC()
		{
			
		}
 
		public void doCommand()
		{		
			// scaleChart is static and is overridden only for the export. It is restored on cancel
			// and after writing, so the display keeps its own setting.
			boolean oldScale = scaleChart;
			String[] bLabels = {"Scaled","Raw","Cancel"};	
        	boolean validFileName = true;

			if(scaleChart)
			{
				// Button index 0 exports scaled data, index 1 raw data, and any other result
				// cancels. When the chart is not scaled, raw data is exported without asking.
				int result = HpOptionPane.createHpDialog(pPanel, "The graph currently displays scaled data.  Please choose whether you wish to export scaled data or raw data.  Your choice will not change the current display; just the exported data.  Choose which data to export, or Cancel to quit.", "Performance: Choose Data Type", bLabels, 4, null, false);
				if( 1 == result)
				{
					scaleChart = false;
				} 
				else 
				if(0 != result)
				{
					return;
				}	
				else
				{
					scaleChart = true;
				}			
			}
			setupFileExport();
			fce.setDialogTitle("Performance: Export Current Data");
			
			do		
			{
				int result = fce.showSaveDialog(pPanel);
				if(result == JFileChooser.CANCEL_OPTION)
				{
					scaleChart = oldScale;
					return;
				}

				expfile = fce.getSelectedFile();

            	// Make sure that the file name is valid.
				String fileName = expfile.getName();
				validFileName = Utilities.isFileNameValid(fileName);
				if(!validFileName)
				{
					ExceptionHandler.showErrorMessage(pPanel,res.getString("invalidFileName"),res.getString("exportDataTitle"));
					expfile = null;
				}

				if(validFileName)
				{
				    // No extension is added to export file names, unlike configuration saves.
				    if(expfile.exists())
				    {
        		    	result = HpOptionPane.createHpDialog(pPanel, "This file already exists.  Do you want to overwrite this file?", "Performance:  Existing File", 1, 4, null, false);
            			if (result == 2 )
            			{
        	        		expfile = null;
        	        	}
    				}
				}	// end of if valid file name.			
			}	// end of do loop.
        	while(expfile == null);
 
        // Save the file.
        	try
        	{
            	myCurrentGraph.doExport(expfile, myDisplayedMetrics);
        	}
        	catch (IOException ioe)
        	{
          		HpOptionPane.createHpDialog(pPanel, "Invalid filename or permissions problem. Select another file name or location.", "Performance:  Export Error", 3, 1, null, false);
        	}
			scaleChart = oldScale;
			myCurrentGraph.repaint(); 
		}	
	}	// end of do export class. 

	/* This tells the modify style panel what needs to be modified and calls 
	* the modify routine. 
	*/
	class DoModifyDC implements DeviceCommand
	{
        public DoModifyDC()
        { 
			
		}

        public void doCommand()
        { 
		    boolean exists = false;
			int metricToModify = legendTable.getSelectedRow(); 
			if( 0 == myDisplayedMetrics.size())
			{
				HpOptionPane.createHpDialog(pPanel, res.getString("noneLeftMod"), res.getString("error"), 3, 2, null, false);
				return;
			}
			
			if((-1 == metricToModify) || (metricToModify >= myDisplayedMetrics.size()))
			{
				HpOptionPane.createHpDialog(pPanel, 
				   res.getString("selectModMetric") + " "+ 
		      	res.getString("selectRemoveMetric2") + " " +
				   res.getString("selectModMetric3"),
		      	res.getString("modMetricTitle"), 
		      	3,  2, 
		      	null, false);
				return;
			}	

			Color mColor = ((MetricSeries)myDisplayedMetrics.get(metricToModify)).getLineColor();
			myStylePanel.setColor( mColor);
			int mWidthIndex = ((MetricSeries)myDisplayedMetrics.get(metricToModify)).getLineWidth();
			myStylePanel.setLineWidth( mWidthIndex);
			int mSymbolIndex = ((MetricSeries)myDisplayedMetrics.get(metricToModify)).getSymbol();
			myStylePanel.setSymbol( mSymbolIndex);
			int mSymSizeIndex = ((MetricSeries)myDisplayedMetrics.get(metricToModify)).getSymbolSize();
			myStylePanel.setSymbolSize( mSymSizeIndex);
			int mLineStyle = ((MetricSeries)myDisplayedMetrics.get(metricToModify)).getLinePattern();
			myStylePanel.setLineStyle( mLineStyle);
			int value = HpOptionPane.createHpDialog(pPanel, myStylePanel, res.getString("styleTitle"), 2, 0, null, false);
		 
			switch(value)
			{
			case 3:	
				// Check for duplicate entry in chart configuration vector.
				if((myStylePanel.getSymbol() != mSymbolIndex) || (myStylePanel.getColor() != mColor))
				{
					// A color and symbol pair already used by any displayed line, including this
					// one, blocks the change.
					exists = checkColorSymbol(myStylePanel.getSymbol(), myStylePanel.getColor());
				}

				// If it can be modified, do so.
				if(!exists)
				{
					Color choice = myStylePanel.getColor();
					((MetricSeries)myDisplayedMetrics.get(metricToModify)).setColor(choice);
					int index = myStylePanel.getLineWidth();
					((MetricSeries)myDisplayedMetrics.get(metricToModify)).setLineWidth(index);
					index = myStylePanel.getSymbol();
					((MetricSeries)myDisplayedMetrics.get(metricToModify)).setSymbol(index);
					index = myStylePanel.getSymbolSize();
					((MetricSeries)myDisplayedMetrics.get(metricToModify)).setSymbolSize(index);
					index = myStylePanel.getLinePattern();
					((MetricSeries)myDisplayedMetrics.get(metricToModify)).setLinePattern(index);
						
				}
				else
				{
				    ExceptionHandler.showMessage(res.getString("colSymExists"), res.getString("modifymetrictitle"));
				}
				break;
			} // end of switch

			// The legend is refreshed whenever no duplicate was found, including when the dialog
			// was cancelled.
			if(!exists)
			{
				updateLegend();
			}
		}	// end of doCommand.
	}	// end of modify class.
 
	/* This method sets the current user date range variables set by the
	* DatePanel class. */
	private boolean setUserDates(Date[] range)
	{
		boolean result = true;

		Calendar calStart = Calendar.getInstance();
		calStart.setTime(range[0]);
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(range[1]);
		
		// Both ends must lie inside the adjusted log range, and the start must not be after the
		// end.
		if( calStart.before(logCalStartDate) || calStart.after(logCalEndDate))
		{
			result = false;

		} 
		else if( calEnd.after(logCalEndDate) || calEnd.before(logCalStartDate))
		{
			result = false;
		}
		else if( calStart.after(calEnd))
		{
			result = false;
		}
		else
		{
			// The accepted array itself becomes userDateRange, not a copy. Equal start and end
			// dates are accepted. A rejected range leaves userDateRange unchanged.
			userDateRange = range;
		}
		return result;	
	}

	/* This method sets the current compression of data based on the 
	* days between the user's set start and end dates.
	*/
	private void setCompression()
	{
		// Whole days between the user start and end, truncated, with 86400000 ms per day. The
		// interval is half of that, so 10 days gives 5, and any range under 2 days gives 0.
		long diff = (userDateRange[1].getTime()-userDateRange[0].getTime());
		int days = (int)(diff/86400000);
		interval = days/2;
	}

	/* This method sets up and implements the buttons on the right panel of the
	* PerformancePanel.
	*/
	private void createButtons()
	{
		buttonPanel = new JPanel(new ScaledLayout());
		float x = 0.05F;
		float y = 0.0F;
		float width = 0.95F;
		float height = 0.07F;
		float inc = 0.02F;

		// This is used for adding a single metric or multiple metrics.
		addButton = new SanButton(res.getString("addButton"));
		addButton.setToolTipText(res.getString("addTT"));
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.addActionListener(this);
		addButton.setEnabled(true);

		// This is for modifying the color, line width, symbol, or symbol size
		// for the selected metric.
		modifyButton = new SanButton(res.getString("applyButton"));
		modifyButton.setToolTipText(res.getString("applyTT"));
		modifyButton.setMnemonic(KeyEvent.VK_M);
		modifyButton.addActionListener(this);
		modifyButton.setEnabled(false);

		// This is used for removing a single metric.
		removeButton = new SanButton(res.getString("removeButton"));
		removeButton.setToolTipText(res.getString("remTT"));
		removeButton.setMnemonic(KeyEvent.VK_V);
		removeButton.addActionListener(this);
		removeButton.setEnabled(false);
		
		// This is used to view data over a set date range.
		viewButton = new SanButton(res.getString("viewbutton"));
		viewButton.setToolTipText(res.getString("viewTT"));
		viewButton.setMnemonic(KeyEvent.VK_W);
		viewButton.addActionListener(this);
		viewButton.setEnabled(true);

		// This is for opening a setup configuration previously saved
		// as an *.perf file.
		openButton = new SanButton(res.getString("openbutton"));
		openButton.setToolTipText(res.getString("openTT"));
		openButton.setMnemonic(KeyEvent.VK_O);
		openButton.addActionListener(this);
		openButton.setEnabled(true);

		// This is for exporting the current data for all the metric lines
		// into a file. 
		exportButton = new SanButton(res.getString("expbutton"));
		exportButton.setToolTipText(res.getString("expTT"));
		exportButton.setMnemonic(KeyEvent.VK_X);
		exportButton.addActionListener(this);
		exportButton.setEnabled(false);

		// This is for saving the current setup configuration as an *.perf 
		// file for future use. 
		saveButton = new SanButton(res.getString("savebutton"));
		saveButton.setToolTipText(res.getString("saveTT"));
		saveButton.setMnemonic(KeyEvent.VK_S);
		saveButton.addActionListener(this);
		saveButton.setEnabled(false);

		// Add all buttons to the panel.

		cAdd(addButton, buttonPanel, x, y, width, height);
		// Each button sits 0.09 below the previous one, so the seventh spans 0.54 to 0.61 of the
		// panel height.
		y += height + inc;
		cAdd(modifyButton, buttonPanel, x, y, width, height);
		y += height + inc;
		cAdd(removeButton, buttonPanel, x, y, width, height);
		y += height + inc;
		cAdd(viewButton, buttonPanel, x, y, width, height);
		y += height + inc;
		cAdd(openButton, buttonPanel, x, y, width, height);
		y += height + inc;
		cAdd(saveButton, buttonPanel, x, y, width, height);
		y += height + inc;
		cAdd(exportButton, buttonPanel, x, y, width, height);
		y += height + inc;
	}

	/* This method updates the legend with new line settings data. */
	private void updateLegend()
	{
        for (int i=0; i< myDisplayedMetrics.size(); i++)
        {
        	MetricSeries ms = (MetricSeries)myDisplayedMetrics.get(i);
			int scaleF;

			if(scaleChart)
			{
				scaleF = ms.getScale();
			}
			else
			{
				scaleF = 1;
			}
			int symbolIndex = ms.getSymbol();
        	// symbolList must have an entry for every symbol index a series can hold, or the
        	// lookup throws ArrayIndexOutOfBoundsException.
        	String symbol = ((String[])res.getObject("symbolList"))[symbolIndex];
        	Color mColor = ms.getColor();
        	String colorName = getColorName(mColor);
			legendInformation.updateMetrics(i, scaleF, symbol, colorName);
        }
	}

	/* This method sets up the default chart styles used as templates
	* for the chart lines.
	*/
	private void setUpChartStyles()
	{
	    // Only the first 10 of the 13 colors become templates; symbol shapes run from 1 to 10.
	    defaultChartStyles= new JCChartStyle[MAX_METRICS/2];
	    for (int i=0; i < (MAX_METRICS/2); i++)
	    {
			// Line style.
			defaultChartStyles[i]= new JCChartStyle
				(new JCLineStyle(stdLineWidth, colorColors[i], stdLinePattern),
			 	 stdFillStyle,	
			 	 new JCSymbolStyle(i+1, colorColors[i], stdSymbSize));
	    }
	}

	/* This method copies the defaultChartStyles and returns the selected
	* style to be used for further modification.
	*/
	private JCChartStyle copyStyle(int index)
	{
		// The style index wraps over the MAX_METRICS/2 = 10 templates, so the eleventh line reuses
		// the first style. Example: 3 active metrics with increment 1 picks template 4.
		int adjustedIndex = (index + increment) % defaultChartStyles.length;
		JCChartStyle def = defaultChartStyles[adjustedIndex];
		int dWidth = def.getLineStyle().getWidth();
		Color dColor = def.getLineStyle().getColor();
		int dPattern = def.getLineStyle().getPattern();
		int dSymbol = def.getSymbolStyle().getShape();
		int dSymSize = def.getSymbolStyle().getSize();
		return new JCChartStyle(new JCLineStyle(dWidth, dColor, 
			dPattern), stdFillStyle, new JCSymbolStyle(dSymbol, dColor, 
			dSymSize));
	}

	/* This method translates the color for the line on the chart into a
	* String to be included in the Legend table.
	*/
	private String getColorName(Color choice)
	{
		// colorList must be in the same order as colorColors. A color outside that table shows as
		// an empty name.
		int index = -1;
		String result = "";
	    for( int i = 0; i < colorColors.length; i++)
		{
			if( colorColors[i].equals(choice))
			{
				index = i;
				break;
			}
	    }
		
		String[] colorNames = (String[])res.getObject("colorList");
		if(index != -1)
		{
			result = colorNames[index];
		}
		return result;
	}

	/* This method adds the items to pop up menu. */
	private void createPopUP()
	{
		// Construct the model.
		popup = new JPopupMenu();
		// A heavyweight popup keeps the menu visible above any heavyweight chart component.
		popup.setLightWeightPopupEnabled(false);

		// create the popup menu items
		pRemoveItem = new JMenuItem(res.getString("removeButton"));
		pModifyItem = new JMenuItem(res.getString("applyButton"));
		pCancelItem = new JMenuItem(res.getString("cancel"));
		pRemoveItem.addActionListener(this);
		pModifyItem.addActionListener(this);
		pCancelItem.addActionListener(this);
		popup.add(pRemoveItem);
		popup.add(pModifyItem);
		popup.addSeparator();
		popup.add(pCancelItem);
	}


    /* This method updates the log date range from the date range currently
     * available on the server.
     */
    private void updateFields()
    {
        //Read the date range from the server.
        Date[] range = new Date[2];
        try
        {
	        range = perfServer.getDateRange();          
     	// range[0] and range[1] are compared by reference, not by date value. On success the Add
     	// button is enabled again, since data now exists.
     	if((null != range[0]) && (range[0] != range[1]))
     	{
     		logDateRange = range;
     		logCalStartDate.setTime(logDateRange[0]);

    		// To account for time delay in the server setting start date.
    		logCalStartDate.add(Calendar.SECOND, 1);
     		logCalEndDate.setTime(logDateRange[1]);

    		// To account for time delay in the server setting end date.
    		logCalEndDate.add(Calendar.SECOND, -1);
    		dataExists = true;
    		addButton.setEnabled(true);
     	}
     }
     catch (Exception e)
     {
        // On failure the previous log range and dataExists are kept.
        GTrace.trace(this,1,"Problem with update: " + e.getMessage());
     }
    }

    /* My method for adding widgets to panels */
	private void cAdd(Component c, JPanel j, float x, float y, float w, float h)
	{
		j.add(c, new ScaledConstraints(x, y, w, h));
	}

	/* This method checks to see if the addition to the display
	* is a duplicate.
	*/
	private boolean checkIfMetricPresent(String metric, String comp)
	{
		// Both the name and the component number must match exactly, with case counted.
		for(int i = 0; i < myDisplayedMetrics.size(); i++)
		{
			if(metric.equals(((MetricSeries)myDisplayedMetrics.get(i)).getName()))
			{
				if(comp.equals(((MetricSeries)myDisplayedMetrics.get(i)).getNumber()))
				{
					return true;
				}
			}
		}
		return false;
	}

	/* This method compares the symbol and color for all the metrics
	* currently displayed to the new choice submitted in the style panel.
	*/
	private boolean checkColorSymbol(int symbol, Color color)
	{
		for(int i = 0; i < myDisplayedMetrics.size(); i++)
		{
			if(symbol == ((MetricSeries)myDisplayedMetrics.get(i)).getSymbol())
			{
				// Colors are compared with equals, so an equal but distinct Color counts as a
				// match.
				if(color.equals(((MetricSeries)myDisplayedMetrics.get(i)).getLineColor()))
				{
					return true;
				}
			}
		}
		return false;
	}

 	// This section is a list of variables that are used in the class.
	// Namely, the date variables for the individual data points on the chart
	// and the user selected date range (acutal *and* for display on chart).
	private Date[] logDateRange = new Date[2];
	public Date[] userDateRange = new Date[2];	
	private Calendar logCalStartDate = Calendar.getInstance();
	private Calendar logCalEndDate = Calendar.getInstance();
	private DatePanel dPanel;
	/**
	 * Holds both the line limit and, halved, the number of style templates.
	 */
	public static final int MAX_METRICS = 20;
	private Vector myDisplayedMetrics;

	// The compression interval, category index, and the vector containing
	// the returned data as a composite of the selected metrics under the
	// selected category.
	private int interval;
	private int categoryIndex;

	// These variables are used to prevent metrics from different categories
	// from being displayed at one time, particularly now to prevent disk and
	// port metrics from being able to be concurrently displayed with other
	// metrics for the moment.
	private int selectedCategoryIndex = -1;
	private boolean disallowOtherSelectedCategories = false;
	private boolean disallowDiskPortCategory = false;
	private Vector perfData;

	// This vector contains the integer representations of the picked metrics
	// out of the current composite category metrics.
	private Vector currentMetChoiceIndices;

	// These panels are used to set the size, color, line width, symbol, and symbol size.
	private StylePanel myStylePanel;
	private JClassTableModel myTableModel;

	// This is the current starting increment for the color, line width, and symbol size chosen
	// from the defaultChartStyles array and needs to be adjusted in the case of removal of a specific line.
	private int increment;

	// This is how many lines, or metrics, are currently active.
	public int numActiveMetrics;
	
	// This is whether to use the raw or scaled data.
	public static boolean scaleChart;

	// These variables hold the various styles for the metric data lines.
	private Color[] colorColors = {Color.red, Color.orange, Color.blue, Color.lightGray,Color.magenta,
			Color.yellow, Color.gray, Color.green, Color.darkGray, Color.cyan, Color.black,
			Color.pink, Color.white};
	private JCChartStyle[] defaultChartStyles;
	private JCFillStyle stdFillStyle = new JCFillStyle(Color.black, 0);

	// Constants to represent the standard line width, line pattern,
	// and symbol size
	private static final int stdLineWidth=1;
	private static final int stdLinePattern= 1;
	private static final int stdSymbSize= 2;

	private Vector componentNumberChoices;

	// Set in the constructor.
	private boolean first;

	// This is just a constant to define the max Y value on the chart.
	private static final int MAX_Y_VALUE = 100;

	// This is a table model of chart line settings for a Legend to be used
	// on the Chart.
	private LegendTableModel legendInformation;

	// This is the JTable that displays the line setting information.
	JTable legendTable;
       
	// These are cursors for the chart wait and hand icons.
	private static final Cursor WAITCURSOR = new Cursor(Cursor.WAIT_CURSOR);
	private static final Cursor HANDCURSOR = new Cursor(Cursor.HAND_CURSOR);

	// Parent and legend dimensions.
	private int parentWidth;
	private int parentHeight;
	private int legendW;
	private int legendH;

	// The name of the resource file.
	private static final String resourceFileName = "com/hp/Array2001Mgr/gui/performance/PerfGUIResources";

	// This is true if data exists for the currently selected date range.
	private boolean dataExists;

	// Separator strings.
	private static final String s = " ";
	private static final String n = "\n";

	// Preferred insets used to place components within a panel.
	private static final Insets stdInsets = new Insets(6,6,6,6);

	// This is the JScrollPane placed below the chart for the purpose
	// of holding the metric information JTable. 
	private JScrollPane legendPane;

	// This Vector stored a string representation needed to reinstantiate the object
	// in order to save a file.
	private Vector savedInfo;

	// The panel graph object to set with an updated data settings.
	private HPGraphPanel myCurrentGraph;

	// The current metric names for this category.
	private String[] metricNames;

	// These are the variables for saving and restoring
	// the current configuration file.
	private JFileChooser fc;

	// The actual file.
	private File file;
	private boolean fileSaveInitialized = false;
	private boolean fileExportInitialized = false;

	// The export file chooser and the actual export file.
	private JFileChooser fce;
	private File expfile;

    // The filter for the *.perf files.
    private hpFilter myFilter;

	// This is the beginning of the base directory used for Save/Load *.perf files.
	private String baseDir;

	// The vector of string metric names retrieved from the parent object.
	private Vector translateMetrics;

	// The last valid metric type.
	private int translateType;
    //end of class variable declarations

    private class LogRangeListener implements ArrayModelListener
     {
        public void dataChanged(boolean statusReady, boolean dataReady)
        {
            // The log range is refreshed only when the model reports new data.
            if (dataReady)
            {
                updateFields();
            }
        }
     }

    //class PerfDBSeries
    //This command retrieves a metric series from the performance server.
    private class PerfDBSeries implements DeviceCommand
    {
        private int cat;
        private Vector indices;
        private java.util.Date[] dates;
        private int myinterval;
        private Vector luns;
        

        /* This is the constructor for setting the various arguments used to get the data. */
        public PerfDBSeries(int c, Vector v, Date[] range, int interval, Vector lun)
        {
	    	cat = c;
            indices = v;
            dates = range;
            myinterval = interval;
            luns = lun;
        }

        /* This method gets the actual data series. */
        public void doCommand()
        {
            try
            {
                // The result replaces the shared perfData field. Errors are shown, not rethrown.
                perfData = perfServer.getMetricSeries(cat, indices, dates, myinterval, luns);
	        }
            catch(Exception e)
            {
                ExceptionHandler.showMessage(this, e);
            }
        }
    }	//end PerfDBSeries class definition.

}
