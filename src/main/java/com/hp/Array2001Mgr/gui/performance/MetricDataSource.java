package com.hp.Array2001Mgr.gui.performance;

import com.hp.PanDevice.PerfDB.MetData;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/******************************************************************************
 * class MetricDataSource implements ChartDataModel, LabelledChartDataModel
 *
 * this class is the custom data source for the hpChart class.  every time a
 * new metric is added to the chart, it must be added to the data source, and
 * vice versa.  If a data source doesn't change, it is not necessary to
 * call the setDataSource method of a ChartDataView.  If it does change though,
 * the same source can be added to the chart repeatedly without any problems,
 * and will provide the chart with the correct information to show the most
 * recent MetricSeries.  In order to use this class as a data source, it must
 * implement the ChartDataModel and LabelledChartDataModel interfaces.  Doing
 * so requires implementing the following methods:
 *
 *                ChartDataModel:
 *                        getNumSeries()
 *                        getXSeries(int)
 *                        getYSeries(int)
 *
 *                LabelledChartDataModel:
 *                        getPointLabels()
 *                        getSeriesLabels()
 *
 *                ChartDataManageable:
 *                        getDataSourceName()
 *                        getChartDataManager()
 *
 * for additional information on why these methods are necessary, see their
 * definitions
 */
public class MetricDataSource implements ChartDataModel, LabelledChartDataModel,
                                         ChartDataManageable {

    /**
     * maximum value of the most recently added series
     */
    private double currentMax;

    /**
     * xValues is the array of 'X' = time readings
     */
    protected double[] xValues;

    /**
     * yValues is a matrix of 'Y' = metric values; each row is a new metric
     */
    protected double[][] yValues;

    /**
     * yValues with the scale factor that was applied to them
     */
    private double[][] scaledYValues;

    /**
     * pointLabels array is made up of String representations of the poll
     * times of the MetData objects
     */
    protected String[] pointLabels;

    /**
     * rawDates is the array of dates of the point labels, also used for zoom
     */
    private Date[] rawDates;

    /**
     * xValueSet is kept so we don't lose the original x values
     */
    private boolean xValueSet;

    /**
     * numberMetrics is incremented after every call to addNewSeries.  it
     * keeps track of how many series have been added to the chart.
     */
    private int numberMetrics;

    /**
     * the JClass Chart to which this source is attached
     */
    private hpChart current;

    /**
     * a handle to the parent class, for method calls
     */
    private HPGraphPanel myParent;

    /**
     * supporting manager for the ChartDataModel interface.  This class handles
     * all of the nitty gritty details for the other classes using this source,
     * or any subclass of this source
     */
    private ChartDataSupport support;

    /**
     * a handle to the chart's chart data view
     */
    private ChartDataView cdv;

    /**************************************************************************
     * Constructor
     * <p>
     * sets up the list of listeners for the source
     */
    public MetricDataSource(hpChart chart, HPGraphPanel gParent) {
        //save input parameters for later reference
        current = chart;
        // Keeps the data view that is current at construction time.
        cdv = current.getDataView(0);
        myParent = gParent;

        //set up the listener list
        support = new ChartDataSupport(this);

        //call clearData() to initialize the empty MetricDataSource
        clearData();
    }

    /**************************************************************************
     * public int addNewSeries()
     * <p>
     * adds a new series to the data source. for the first series it allocates
     * space for the pointLabels, yValues, xValues and dates; then it stores
     * the values of 'newSeries' as the next row of 'yValues'.
     *
     * @param newSeries    vector containing new metrics
     * @return            integer for scale factor to apply to the series
     */
    public int addNewSeries(Vector newSeries) {
        Calendar cal = Calendar.getInstance();
        // Any real value replaces this start value. A series with no points leaves it in place and
        // scales by 1.
        double max = Integer.MIN_VALUE;

        // Only the first series since the last clear sets the point count, labels and dates, and
        // allocates room for 20 series.
        if (!xValueSet) {
            // Element 0 is the header, so a Vector of 25 elements gives 24 points.
            xValues = new double[newSeries.size()-1];
            yValues = new double[20][xValues.length];
            scaledYValues = new double[20][xValues.length];
            pointLabels = new String[xValues.length];
            rawDates = new Date[xValues.length];
        }

        //time value entries are kept in MetData objects, stored in the 'newSeries' array
        for (int i = 1; i < newSeries.size(); i++) {
            if (!xValueSet) {
                //set the corresponding data and label values from the
                //MetData object
                MetData md = (MetData) newSeries.get(i);
                Date timeStamp = md.getPollTime();
                cal.setTime(timeStamp);
                // X is the point position, not the time. Zoom indexes map back to times through
                // rawDates.
                xValues[i-1] = (double) (i-1);
                pointLabels[i-1] = medTime.format(cal.getTime());
                rawDates[i-1] = timeStamp;
            }
            double value = ((MetData) newSeries.get(i)).getPollValue();

            //find a max value for this new series (we need to keep track of the
            //absolute max value of all the metrics on the graph so as to avoid
            //having any of them go off the chart if there are differences in
            //magnitudes)
            if (value > max)
                    max = value;

             // Later series must have the same point count as the first one, and at most 20 series
             // fit.
             yValues[numberMetrics][i-1] = value;
        }

        //scale all of the new metrics by whatever factor that max needed
        //this is necessary to see the contour of the graph
        int scaleFactor = doScale(max, numberMetrics);

        //need to keep track of maximum scale value
        currentMax = max;

        //fire a ChartDataEvent to notify the chart of the changes to the data
        // 2 indicates addition of a data series
        // numberMetrics describes to chart which series ID is new
        support.fireChartDataEvent(2, numberMetrics, 0);

        //prepare for the next series
        numberMetrics++;
        // Later series reuse the first series' time stamps and contribute only their values.
        xValueSet = true;

        return scaleFactor;
    }

    /**
     * public double getMax()
     * <p>
     * returns the maximum value of the most recent series to be added to the
     * data source.  used for scaling the series
     */
    public double getMax() {
        return currentMax;
    }

    /**
     * removeSeries()
     * <p>
     * removes the data for the MetricDataSource at the index provided by
     * 'index'.  To remove the series, the rows after it are shifted down by
     * one, overwriting it.  This can be done in one statement using
     * the arraycopy method of the System object.
     *
     * @param index    the index of the metric to be removed
     */
    public void removeSeries(int index) {
        // Moves rows index+1 through 19 down by one for the 20-row matrix. For example, index 3
        // moves 16 rows.
        System.arraycopy(yValues, index+1, yValues, index, 19-index);
        System.arraycopy(scaledYValues, index+1, scaledYValues, index, 19-index);
        yValues[19] = new double[xValues.length];
        scaledYValues[19] = new double[xValues.length];

        //fire a ChartDataEvent to notify the chart of the changes to the data
        support.fireChartDataEvent(5, index, 0);
        
        //decrease the number of metrics
        numberMetrics--;
    }

    /**
     * public void clearData()
     * <p>
     * clears the source of all data.   this is done when there are no more
     * MetricSeries to be shown on the chart.  to clear the source, the
     * method resets the arrays it uses to store its metric data.  it also
     * notifies the chart of the change by fireChartDataEvent,
     * setting up the chart in the most basic configuration.
     *
     */
    public void clearData() {
        // Empties all data. rawDates is left as it was, so getDate still returns the previous
        // dates.
        xValues = new double[0];
        yValues = new double[0][0];
        scaledYValues = new double[0][0];
        // A single placeholder keeps callers that read the first and last label away from an empty
        // array.
        pointLabels = new String[]{"??"};
        numberMetrics = 0;
        xValueSet = false;
        //fire a ChartDataEvent to notify the chart of the changes to the data
        support.fireChartDataEvent(12, 0, 0);
    }

    /**
     * public double[] getXSeries()
     * <p>
     * inherited from ChartDataModel
     * <p>
     * returns the x series corresponding to index.  The same time values
     * array is returned for every index.
     *
     * @param index    the metric for which certain x values are desired
     */
    public double[] getXSeries(int index) {
        // Every series shares the same point positions.
        return xValues;
    }

    /**
     * public double[] getYSeries()
     * <p>
     * inherited from ChartDataModel
     * <p>
     * returns the y series corresponding to index, scaled if the chart is
     * set for scaling.
     *
     *
     * @param index    the metric for which certain y values are desired
     */
    public double[] getYSeries(int index) {
        // The flag is read on each call, so toggling scaling takes effect the next time the chart
        // or an export reads the data.
        if (PerformancePanel.scaleChart) {
            return scaledYValues[index];
        } else
            return yValues[index];

    }

    /**
     * public int getNumSeries()
     * <p>
     * inherited from ChartDataModel
     * <p>
     * returns the number of series available in the MetricDataSource.  because
     * the numberMetrics integer is kept and updated constantly, it is not
     * necessary to examine the rows of the matrix to find it.
     */
    public int getNumSeries() {
        // Uses the counter rather than yValues.length, which is 20 once any series is added.
        return numberMetrics;
    }

    /**
     * public String[] getSeriesLabels()
     * <p>
     * inherited from LabelledChartDataModel
     * <p>
     * returns an array of Strings to be used as the series labels of
     * the chart.  We don't have a use for this, but the abstract
     * getSeriesLabels() method is inherited, so we have to implement it.
     *
     * @return    String[] of series labels
     */
    public String[] getSeriesLabels() {
        // Sized by the allocated rows (0 after a clear, 20 after the first add), not by the series
        // count.
        String[] labels = new String[yValues.length];
        for (int i=0; i<yValues.length; i++)
            labels[i] = "i";
        return labels;
    }

    /**
     * public String getDataSourceName()
     * <p>
     * inherited from ChartDataManageable
     * <p>
     * a trivial method... just returns a String
     *
     * @return        String to be used as the data source name (not
     *                used by the chart directly
     */
    public String getDataSourceName() {
        return "Anystring";
    }

    /**
     * public ChartDataManager getChartDataManager()
     * <p>
     * inherited from ChartDataManageable
     * <p>
     * returns the source's data manager
     *
     * @return    ChartDataManager object
     */
    public ChartDataManager getChartDataManager() {
        return support;
    }

    /**************************************************************************
     * private int doScale()
     * <p>
     * scales the metric values by dividing them by an integer value of 10 to
     * the nth power, where n is the number of times the value needs to be
     * divided by 10 in order for the value to be below 100.
     *
     * @param max    the maximum value of the series to be scaled
     *        index    the index of the series we are scaling
     */
    private int doScale(double max, int index) {
        double[] raw = new double[xValues.length];
        int scaleFactor = 1;

        //copy the yvalues to raw values, because all scaling actions
        //must be performed based on these raw values rather than any
        //potentially scaled values
        System.arraycopy(yValues[index],0,raw,0,xValues.length);

        // Example: max 4500 becomes 450 and then 45, giving a factor of 100. A max of 100 or less
        // gives a factor of 1.
        while (max > 100) {
            max = max / 10;
            scaleFactor *= 10;
        }

        //divide all of the raw values by whatever factor we determined above
        //to obtain scaled values
        for (int i = 0; i < raw.length; i++)
            scaledYValues[index][i] = raw[i] / scaleFactor;

        return scaleFactor;
    }

    public String[] getPointLabels() {
        return pointLabels;
    }

    /**
     * index is a point position, matching the x values.
     */
    public Date getDate(int index) {
        return rawDates[index];
    }

    /**************************************************************************
     * public void setDates()
     * <p>
     * set date range of graph
     *
     * @param dateRange
     */
    public void setDates(Date[] dateRange) {
    	// Replaces the dates with the caller's array. getDate then indexes into that array rather
    	// than the per-point dates.
    	rawDates = dateRange;
    }

    //formatter for the point labels
    SimpleDateFormat medTime = new SimpleDateFormat("MM/dd HH:mm");
}
