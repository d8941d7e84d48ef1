package com.hp.Array2001Mgr.gui.performance;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Panel of the Modify View dialog. It shows the logged date range, lets the user pick the start
 * and end of the displayed range inside it, and whether the display is scaled.
 */
public class DatePanel extends JPanel {

	public DatePanel(Date logStart, Date logEnd, Calendar userStart, Date userEnd, ResourceBundle myRes) {
		this(logStart, logEnd, userStart.getTime(), userEnd, myRes);
	}

	public DatePanel(Date logStart, Date logEnd, Date userStart, Date userEnd, ResourceBundle myRes) {
		res = myRes;
		// PerformancePanel accepts only dates at least a second inside the logged range.
		first = new Date(logStart.getTime() + 1000);
		last = new Date(logEnd.getTime() - 1000);
		startSpinner = dateSpinner(userStart, logStart, logEnd);
		endSpinner = dateSpinner(userEnd, logStart, logEnd);
		// The scale choice is not passed in, so it starts from the display's current one.
		scaleBox = new JCheckBox(res.getString("enableScale"), PerformancePanel.scaleChart);

		setLayout(new GridBagLayout());
		addRow(0, "earliestPoint", new JLabel(format.format(logStart)));
		addRow(1, "latestPoint", new JLabel(format.format(logEnd)));
		addRow(2, "chooseStart", startSpinner);
		addRow(3, "chooseEnd", endSpinner);
		add(scaleBox, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 6), 0, 0));
	}

	/**
	 * Returns a new array on each call: the chosen start and end, kept inside the bounds
	 * PerformancePanel checks.
	 */
	public Date[] getUserRange() {
		return new Date[] {inside((Date)startSpinner.getValue()), inside((Date)endSpinner.getValue())};
	}

	public boolean getScaleChoice() {
		return scaleBox.isSelected();
	}

	private Date inside(Date d) {
		if (d.before(first)) {
			return first;
		}
		return d.after(last) ? last : d;
	}

	// A spinner over the logged range, starting at value (moved into the range if outside).
	private JSpinner dateSpinner(Date value, Date min, Date max) {
		if (value.before(min)) {
			value = min;
		} else if (value.after(max)) {
			value = max;
		}
		JSpinner spinner = new JSpinner(new SpinnerDateModel(value, min, max, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, format.toPattern()));
		return spinner;
	}

	private void addRow(int row, String key, JComponent c) {
		JLabel label = new JLabel(res.getString(key));
		label.setFont(RemoraIcons.boldTitle);
		add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 6), 0, 0));
		add(c, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 6, 6, 6), 0, 0));
	}

	private ResourceBundle res;
	private Date first;
	private Date last;
	private JSpinner startSpinner;
	private JSpinner endSpinner;
	private JCheckBox scaleBox;
	private SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
}
