/*
 * Table for host ports that lets several separate ranges of rows be selected at once, turns off
 * sorting, and gives its header the bold title font.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.commandview.common.ui.gui.table.HpTable;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * Very similar to a normal HpTable, but not sortable and with
 * multiple interval selection.
 */
public class HostPortTable extends HpTable
{
    public HostPortTable()
    {
        super();
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // Both constructors apply the same three settings, so any change must be made in each.
        super.setSortable(false);

        lookAndFeel();
    }
    
    public HostPortTable(TableModel tm)
    {
        super(tm);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        super.setSortable(false);

        lookAndFeel();
    }
    
    private void lookAndFeel()
    {
        getTableHeader().setFont(RemoraIcons.boldTitle);        
    }
}
