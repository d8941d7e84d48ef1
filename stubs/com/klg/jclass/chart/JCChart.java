package com.klg.jclass.chart;

// Stand-in for the chart library (not available from any package registry).

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * A line chart: a header above a plot with one line per series of data view 0, drawn in the
 * series' style over the points 0..n-1, the Y axis from its min to its max. The data is read when
 * painting. A mouse drag bound to the zoom function by setTrigger calls zoom with the dragged
 * span in point units, ordered and clamped to the points.
 */
public class JCChart extends JComponent {

    private static final float[][] DASHES = {null, null, {12, 6}, {4, 4}, {12, 4, 4, 4}, {8, 4, 2, 4}};

    private JCChartArea area;
    private JLabel header = new JLabel("", JLabel.CENTER);
    private JPanel legend = new JPanel();
    private Vector<ChartDataView> views = new Vector<ChartDataView>();
    private Vector<EventTrigger> triggers = new Vector<EventTrigger>();
    /** X of the pressed point of a zoom drag, -1 when none. */
    private int dragStart = -1;
    private int dragEnd;

    public JCChart() {
        setLayout(new BorderLayout());
        setOpaque(true);
        area = new JCChartArea(this);
        add(header, BorderLayout.NORTH);
        add(legend, BorderLayout.EAST);
        setDataView(0, new ChartDataView());
        MouseInputAdapter mouse = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                dragStart = isZoomDrag(e) ? e.getX() : -1;
                dragEnd = dragStart;
            }
            public void mouseDragged(MouseEvent e) {
                if (dragStart >= 0) {
                    dragEnd = e.getX();
                    repaint();
                }
            }
            public void mouseReleased(MouseEvent e) {
                if (dragStart >= 0) {
                    int start = dragStart;
                    dragStart = -1;
                    repaint();
                    zoomPixels(start, e.getX());
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * The type argument is ignored, so every chart here draws lines; in the chart library the type
     * given to this constructor picks the kind of chart, such as bar or pie.
     */
    public JCChart(int type) {
        this();
    }

    public ChartDataView getDataView(int index) {
        return views.get(index);
    }

    public void setDataView(int index, ChartDataView view) {
        if (views.size() <= index) {
            views.setSize(index + 1);
        }
        views.set(index, view);
        view.chart = this;
        repaint();
    }

    public JCChartArea getChartArea() { return area; }

    public JComponent getHeader() { return header; }

    public JComponent getLegend() { return legend; }

    public void setTrigger(int slot, EventTrigger trigger) {
        if (triggers.size() <= slot) {
            triggers.setSize(slot + 1);
        }
        triggers.set(slot, trigger);
    }

    /**
     * Called when the user zooms; start and end are in data units of axis. This plain chart
     * keeps showing all points: a subclass decides what a zoom does.
     */
    public void zoom(double start, double end, JCAxis axis, boolean update) {
    }

    private boolean isZoomDrag(MouseEvent e) {
        int keys = e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK
                                         | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK);
        for (EventTrigger trigger : triggers) {
            if (trigger != null && trigger.function == EventTrigger.ZOOM && trigger.modifiers == keys
                && SwingUtilities.isLeftMouseButton(e)) {
                return true;
            }
        }
        return false;
    }

    private void zoomPixels(int x1, int x2) {
        ChartDataModel m = getDataView(0).source;
        if (m == null || m.getNumSeries() == 0 || m.getXSeries(0).length < 2) {
            return;
        }
        int last = m.getXSeries(0).length - 1;
        Rectangle r = plotArea();
        double a = (Math.min(x1, x2) - r.x) * (double) last / r.width;
        double b = (Math.max(x1, x2) - r.x) * (double) last / r.width;
        zoom(Math.max(0, Math.min(last, a)), Math.max(0, Math.min(last, b)), area.xAxis, true);
    }

    private Rectangle plotArea() {
        int top = header.isVisible() ? header.getY() + header.getHeight() : 0;
        int right = legend.isVisible() ? legend.getX() : getWidth();
        return new Rectangle(60, top + 10, right - 80, getHeight() - top - 40);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        Rectangle r = plotArea();
        if (r.width <= 0 || r.height <= 0) {
            return;
        }
        JCAxis x = area.xAxis;
        JCAxis y = area.yAxis;
        g2.setColor(Color.black);
        g2.drawRect(r.x, r.y, r.width, r.height);
        g2.setFont(y.font != null ? y.font : getFont());
        FontMetrics fm = g2.getFontMetrics();
        DecimalFormat df = new DecimalFormat("0.#");
        for (int i = 0; i <= 5; i++) {
            String label = df.format(y.min + (y.max - y.min) * i / 5);
            int py = r.y + r.height - r.height * i / 5;
            g2.drawLine(r.x - 4, py, r.x, py);
            g2.drawString(label, r.x - 6 - fm.stringWidth(label), py + fm.getAscent() / 2);
        }
        ChartDataView view = getDataView(0);
        ChartDataModel m = view.source;
        try {
            int n = (m == null || m.getNumSeries() == 0) ? 0 : m.getXSeries(0).length;
            if (n > 0 && x.annotationMethod == JCAxis.POINT_LABELS && m instanceof LabelledChartDataModel) {
                String[] labels = ((LabelledChartDataModel) m).getPointLabels();
                g2.setFont(x.font != null ? x.font : getFont());
                fm = g2.getFontMetrics();
                int step = 1 + n * (fm.stringWidth(labels[0]) + 10) / r.width;
                for (int i = 0; i < n; i += step) {
                    int px = xPixel(r, i, n);
                    g2.drawLine(px, r.y + r.height, px, r.y + r.height + 4);
                    g2.drawString(labels[i], px - fm.stringWidth(labels[i]) / 2, r.y + r.height + 6 + fm.getAscent());
                }
            }
            g2.clipRect(r.x, r.y, r.width + 1, r.height + 1);
            for (int s = 0; m != null && s < m.getNumSeries(); s++) {
                drawSeries(g2, r, view.getSeries(s).getStyle(), m.getXSeries(s), m.getYSeries(s), n, y);
            }
        } catch (RuntimeException e) {
            // the data changed while painting; its change event paints again
        }
        if (dragStart >= 0) {
            g2.setColor(Color.gray);
            g2.drawRect(Math.min(dragStart, dragEnd), r.y, Math.abs(dragEnd - dragStart), r.height);
        }
        g2.dispose();
    }

    private static int xPixel(Rectangle r, double x, int n) {
        return n < 2 ? r.x + r.width / 2 : r.x + (int) Math.round(x * r.width / (n - 1));
    }

    private static int yPixel(Rectangle r, double v, JCAxis y) {
        return r.y + r.height - (int) Math.round((v - y.min) * r.height / (y.max - y.min));
    }

    private void drawSeries(Graphics2D g2, Rectangle r, JCChartStyle style, double[] xs, double[] ys,
                            int n, JCAxis y) {
        int count = Math.min(xs.length, ys.length);
        JCLineStyle line = style.getLineStyle();
        if (line.pattern > 0 && line.width > 0 && count > 1) {
            Path2D.Double path = new Path2D.Double();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    path.moveTo(xPixel(r, xs[i], n), yPixel(r, ys[i], y));
                } else {
                    path.lineTo(xPixel(r, xs[i], n), yPixel(r, ys[i], y));
                }
            }
            g2.setColor(line.color);
            g2.setStroke(new BasicStroke(line.width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
                                         line.pattern < DASHES.length ? DASHES[line.pattern] : null, 0));
            g2.draw(path);
            g2.setStroke(new BasicStroke(1));
        }
        JCSymbolStyle symbol = style.getSymbolStyle();
        if (symbol.shape > 0 && symbol.size > 0) {
            g2.setColor(symbol.color);
            for (int i = 0; i < count; i++) {
                drawSymbol(g2, symbol.shape, xPixel(r, xs[i], n), yPixel(r, ys[i], y), symbol.size + 1);
            }
        }
    }

    private static void drawSymbol(Graphics2D g, int shape, int x, int y, int h) {
        switch (shape) {
            case 1: g.fillOval(x - h, y - h, 2 * h, 2 * h); break;
            case 2: g.fillRect(x - h, y - h, 2 * h, 2 * h); break;
            case 3: g.fillPolygon(new int[] {x - h, x, x + h}, new int[] {y + h, y - h, y + h}, 3); break;
            case 4: g.fillPolygon(new int[] {x - h, x, x + h, x}, new int[] {y, y - h, y, y + h}, 4); break;
            case 5: g.drawLine(x - h, y, x + h, y); g.drawLine(x, y - h, x, y + h);
                    g.drawLine(x - h, y - h, x + h, y + h); g.drawLine(x - h, y + h, x + h, y - h); break;
            case 6: g.drawLine(x, y - h, x, y + h); break;
            case 7: g.drawLine(x - h, y, x + h, y); break;
            case 8: g.drawLine(x - h, y - h, x + h, y + h); g.drawLine(x - h, y + h, x + h, y - h); break;
            case 9: g.drawOval(x - h, y - h, 2 * h, 2 * h); break;
            case 10: g.drawRect(x - h, y - h, 2 * h, 2 * h); break;
            default: break;
        }
    }
}

