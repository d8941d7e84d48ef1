/*
 * Shows an editable form of one array's settings, filled in from its ArraySettings object, and
 * writes back only the settings the user changed. The constructor sets the order: probe feature
 * support, fetch the settings object, build the controls and their choice lists, load the current
 * values, then attach listeners, so that loading does not count as a user edit. The listener
 * classes record edits in the *Change flags. Once the dialog returns, ConfirmAL captures the
 * chosen values and queues itself on ArrayDM, and its doCommand pushes each flagged change to the
 * device and then rereads the settings. The resiliency, RAID and hot-spare lists carry an extra
 * "unknown" entry that stays only when the current value could not be read, and choosing it never
 * causes a write.
 */
package com.hp.Array2001Mgr.gui.configuration;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.gui.ArrayDM;
import com.hp.Array2001Mgr.gui.common.DeviceCommand;
import com.hp.Array2001Mgr.gui.common.ExceptionHandler;
import com.hp.Array2001Mgr.gui.common.HpOptionPane;
import com.hp.Array2001Mgr.gui.common.Message;
import com.hp.Array2001Mgr.gui.common.NoEnterRadioButton;
import com.hp.Array2001Mgr.gui.common.SanButton;
import com.hp.Array2001Mgr.gui.icons.RemoraIcons;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArraySettings;
import com.hp.HpPanDev.SanDevice.CTarget;
import com.hp.PanDevice.DeviceDB.DBServerFactory;
import com.hp.PanDevice.DeviceDB.DB_IF;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Constructing an instance does all the work: it builds and shows the dialog, then processes its
 * result. Callers can read returnVal and the protected flags afterwards.
 */
public class ArraySettingsDialog
{
   /**
    * Positions of the entries in dataResiliency, in the order setupControls inserts them.
    * getResiliency maps device codes onto these indices and setResiliency maps them back.
    * UNKNOWN_PERFORMANCE is the last slot, so the list holds 5 items once "unknown" is removed.
    */
   private final int    HIGH_PERFORMANCE        = 0;
   private final int    RESTRICTED_NORMAL       = 1;
   private final int    DEFAULT_PERFORMANCE     = 2;
   private final int    HIGH_RECOVERABILITY     = 3; 
   private final int    SINGLE_CONTROLLER       = 4;
   private final int    UNKNOWN_PERFORMANCE     = 5;

   private final Array  gdo;

   /**
    * Fetched once by getSettings and stays null if that call throws. In that case every read in
    * getData and getResiliency falls into its catch branch and shows "unknown" or the exception
    * string.
    */
   private ArraySettings settings;
   /**
    * Set by setupHotSpareModeList when the device reports a hot-spare mode feature list. It
    * decides whether hot spare is loaded and applied as a numbered mode or as a plain on/off
    * "desired" flag.
    */
   private boolean      isHotSpareMode = false;
   /**
    * Runs parallel to the raidControl items, so a selected index maps straight to the RAID value
    * to send. hotSpareList does the same for hotSpareMode.
    */
   private int[]        RAIDlist;
   private int[]        hotSpareList;
   /**
    * Each unknown* flag records whether its combo box currently contains the "unknown" entry.
    * handleUnknownSetting reads these flags to decide whether to add or remove that entry.
    */
   private boolean      unknownResiliency = false;
   private boolean      unknownRAIDlevel = false;
   private boolean      unknownHotSpare = false;
   /**
    * The alias read from the device. The listeners compare the text field against it to decide
    * whether the alias was edited.
    */
   private String       oldAlias = new String();
   /**
    * Set by processReturnValue when the typed alias breaks a rule. doCommand then suppresses its
    * exception dialog, because the user has already seen an error.
    */
   private boolean      aliasError = false;

   /**
    * Set only by the listeners. doCommand writes a setting to the device only when its flag is
    * true, so untouched settings are never rewritten.
    */
   protected boolean    resiliencyChange   = false;
   protected boolean    raidControlChange  = false;
   protected boolean    hotSpareChange     = false;
   protected boolean    aliasNameChange    = false;
   protected boolean    formatChange       = false;
   protected boolean    includeChange      = false;
   protected boolean    BDChange           = false;

   protected boolean    queueThreshSupport   = false;
   protected boolean    backenddiagnosticssupport   = false;

   private static Message rb = new Message("com.hp.Array2001Mgr.gui.configuration.configuration");

   private Component parent;

   private JPanel       mainPanel           = new JPanel( new BorderLayout() );

   private JLabel       queueLabel          = new JLabel();
   private JTextField   aliasName           = new JTextField(15);
   private JComboBox    dataResiliency      = new JComboBox();
   private JComboBox    raidControl         = new JComboBox();
   private JComboBox    hotSpareMode        = new JComboBox();
   /**
    * Each enable/disable pair is put into its own ButtonGroup by the matching create*Buttons
    * method.
    */
   private NoEnterRadioButton      includeEnable       = new NoEnterRadioButton( getStr("enable") );
   private NoEnterRadioButton      includeDisable      = new NoEnterRadioButton( getStr("disable") );
   private NoEnterRadioButton      formatEnable        = new NoEnterRadioButton( getStr("enable") );
   private NoEnterRadioButton      formatDisable       = new NoEnterRadioButton( getStr("disable") );
   private NoEnterRadioButton      BDEnable            = new NoEnterRadioButton( getStr("enable") );
   private NoEnterRadioButton      BDDisable           = new NoEnterRadioButton( getStr("disable") );


   private SanButton    apply               = new SanButton( getStr( "apply" )  );
   private SanButton    cancel              = new SanButton( getStr( "cancel" ) );

   /**
    * These are single shared instances, so handleUnknownSetting can detach and reattach the very
    * same comboboxIL by identity.
    */
   private GlobalAL          globalAL    = new GlobalAL();
   private GlobalFL          globalFL    = new GlobalFL();
   private ComboBoxIL        comboboxIL  = new ComboBoxIL();

   private ConfirmAL         confirmAL   = new ConfirmAL();

   /**
    * The value returned by createHpDialog. processReturnValue acts only when it is 3; every other
    * value discards the edits.
    */
   protected int returnVal = 0;


   /**
    * The order of these calls matters. setupControls needs backenddiagnosticssupport from
    * checkSupport. getData needs settings and the filled choice lists. setupListeners comes last,
    * so that the selections getData makes do not raise change flags.
    */
   public ArraySettingsDialog( Component parent, Array ldo )
   {
      this.parent = parent;
      gdo = ldo;
      checkSupport(); 
      getSettings();
      JPanel controls = setupControls();
      getData();
      setupListeners();

      mainPanel.add( controls, BorderLayout.CENTER );

      String title = getStr("arraySettingsHeader");
      // Processing starts only when createHpDialog has returned a value, so edits are acted on
      // only after that call.
      returnVal = HpOptionPane.createHpDialog( parent, mainPanel, title, 2, 0, null, false );
      confirmAL.processReturnValue(returnVal);
   }

   /**
    * Must run before setupControls, because the back-end diagnostics row is built only when the
    * flag is true. If the support query throws, the feature is treated as unsupported.
    */
   private void checkSupport()
   {
      // Check to see if back-end diagnostics are supported on the device. 
      try
      {
        if (gdo.isSupported(20))
        {
           backenddiagnosticssupport = true;
        }
      }
      catch ( Exception ex )
      {
         backenddiagnosticssupport = false;
      }
   }

   /**
    * Returns false and leaves settings null if the device call throws. getData copes with a null
    * settings object through its catch branches.
    */
   private boolean getSettings()
   {
      try
      {
         settings = gdo.getArraySettings();
         return true;
      }
      catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Lays out two GridBag columns: labels in column 0, editors in column 1. gbc places the text
    * field and combo boxes with 10-pixel vertical insets. gbc1 places the tighter radio-button
    * rows with 5-pixel insets.
    */
   private JPanel setupControls()
   {
      JLabel controlLabel = new JLabel();

      aliasName.setEditable( true );
      aliasName.setRequestFocusEnabled( true );
      aliasName.setBackground( Color.white );

      dataResiliency.insertItemAt(getStr("hiperform"),     HIGH_PERFORMANCE);
      dataResiliency.insertItemAt(getStr("restrict"),      RESTRICTED_NORMAL);
      dataResiliency.insertItemAt(getStr("defperform"),    DEFAULT_PERFORMANCE);
      dataResiliency.insertItemAt(getStr("hirecover"),     HIGH_RECOVERABILITY);
      dataResiliency.insertItemAt(getStr("single"),        SINGLE_CONTROLLER);
      dataResiliency.insertItemAt(getStr("unknown"),       UNKNOWN_PERFORMANCE);
      // Marks "unknown" as present, since it was just inserted at index 5. getData can then remove
      // it through handleUnknownSetting once a real value is read.
      unknownResiliency = true;

      // The lists must be filled here, before getData selects the current device values in them by
      // display text.
      setupBoxLevelRAIDList();
      setupHotSpareModeList();
      
      JPanel AIPanel = createAutoIncludeButtons();
      JPanel AFPanel = createAutoFormatButtons();
      JPanel BDPanel = null;
      
      // BDPanel stays null when diagnostics are unsupported. Both its label and its panel are
      // added only under this same condition, so the null is never added.
      if (backenddiagnosticssupport)
      	BDPanel = createBDButtons();
 
      JPanel subPanel = new JPanel( new GridBagLayout() );
      GridBagConstraints gbc  = new GridBagConstraints();
      GridBagConstraints gbc1 = new GridBagConstraints();

      gbc.gridx = 0; gbc.gridy = 0; gbc.gridheight = 1; gbc.gridwidth = 1;
      gbc.fill = GridBagConstraints.BOTH; gbc.insets = new Insets(10,10,10,5);
      
      gbc1.gridx = 0; gbc1.gridy = 0; gbc1.gridheight = 1; gbc1.gridwidth = 1; 
      gbc1.fill = GridBagConstraints.BOTH; gbc1.insets = new Insets(5,10,5,5);

      controlLabel = new JLabel( getStr("aliasvalue") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc);

      gbc.gridy++;
      controlLabel = new JLabel( getStr("dataresiliency") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc);

      gbc.gridy++;
      controlLabel = new JLabel( getStr("raidControl") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc);

      gbc.gridy++;
      controlLabel = new JLabel( getStr("hotSpareMode") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc);

      gbc.gridy++;
      // gbc1 continues the row count from gbc, so the radio rows sit directly below the four
      // combo/text rows. For example, the auto-include row lands at gridy 4.
      gbc1.gridy=gbc.gridy;
      controlLabel = new JLabel( getStr("autoInclude") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc1);

      gbc.gridy++;
      gbc1.gridy++;
      controlLabel = new JLabel( getStr("autoFormat") + " " );
      controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
      controlLabel.setFont(RemoraIcons.boldTitle);
      subPanel.add(controlLabel, gbc1);

      if (backenddiagnosticssupport)
      {
         gbc.gridy++;
         gbc1.gridy++;
         controlLabel = new JLabel( getStr("BD") + " " );
         controlLabel.setHorizontalAlignment( SwingConstants.LEFT );
         controlLabel.setFont(RemoraIcons.boldTitle);
         subPanel.add(controlLabel, gbc1);
      }
      

      // Switches to column 1 and resets to row 0, so each editor lines up with the label added for
      // the same row above.
      gbc.insets = new Insets(10,5,10,10);
      gbc.gridx++;  gbc.gridy=0;
      gbc1.insets = new Insets(5,5,5,10);
      gbc1.gridx++;  gbc1.gridy=0;

      subPanel.add(aliasName, gbc);
      gbc.gridy++;
      subPanel.add(dataResiliency, gbc);
      gbc.gridy++;
      subPanel.add(raidControl, gbc);
      gbc.gridy++;
      subPanel.add(hotSpareMode, gbc);
      gbc.gridy++;
      gbc1.gridy=gbc.gridy;
      subPanel.add(AIPanel, gbc1);
      gbc1.gridy++;
      subPanel.add(AFPanel, gbc1);
      if (backenddiagnosticssupport)
      {
         gbc1.gridy++;
         subPanel.add(BDPanel, gbc1);
      }
      
      return (subPanel);
   }

   /**
    * Each setting is read in its own try block, so one failing device call leaves only its own
    * control blank or "unknown" and the rest still load.
    */
   private void getData()
   {
      boolean set = false;

      try
      {
         oldAlias = settings.getAliasName();
         aliasName.setText(settings.getAliasName());
      }
      catch (Exception e)
      {
         aliasName.setText(getStr("exceptionstring"));
      }

      try
      {
         set = settings.getAutoInclude();

         if (set)
         {
            includeEnable.setSelected(true);
            includeDisable.setSelected(false);
         }
         else
         {
            includeEnable.setSelected(false);
            includeDisable.setSelected(true);
         }
      }
      catch (Exception e)
      {
         // When the read fails, neither radio button is selected, so the dialog shows no current
         // choice for this setting.
         includeEnable.setSelected(false);
         includeDisable.setSelected(false);
      }

      try
      {
         set = settings.getAutoFormatDrive();

         if (set)
         {
            formatEnable.setSelected(true);
            formatDisable.setSelected(false);
         }
         else
         {
            formatEnable.setSelected(false);
            formatDisable.setSelected(true);
         }
      }
      catch (Exception e)
      {
         formatEnable.setSelected(false);
         formatDisable.setSelected(false);
      }

      if (backenddiagnosticssupport)
      {
        try
        {
           set = settings.getBD();
   
           if (set)
           {
              BDEnable.setSelected(true);
              BDDisable.setSelected(false);
           }
           else
           {
              BDEnable.setSelected(false);
              BDDisable.setSelected(true);
           }
        }
        catch (Exception e)
        {
           BDEnable.setSelected(false);
           BDDisable.setSelected(false);
        }
      }

      // The resiliency value is chosen by index rather than by text, using getResiliency's mapping
      // to the combo positions.
      int nResiliency = getResiliency();
      dataResiliency.setSelectedIndex( nResiliency );
      // A known value drops the "unknown" entry from the list. Before it is removed, the selection
      // has already moved to the real index, so removing it does not change what is shown.
      if ( nResiliency != UNKNOWN_PERFORMANCE )
      {
         handleUnknownSetting(dataResiliency, false);
         unknownResiliency = false;
      }
      else 
      {
         handleUnknownSetting(dataResiliency, true);
         unknownResiliency = true;
      }

      try
      {
         int raid = settings.getBoxLevelRAID();
         // Builds the same resource key used when the list was filled. For example, a box-level
         // RAID value of 5 selects the text for "gui_box_level_raid5".
         raidControl.setSelectedItem( getStr("gui_box_level_raid"+raid) );
         handleUnknownSetting(raidControl, false);
         unknownRAIDlevel = false;
      }
      catch (Exception e)
      {
         raidControl.setSelectedItem( getStr("unknown") );
         handleUnknownSetting(raidControl, true);
         unknownRAIDlevel = true;
      }

      try
      {
         // Uses the same branch as setupHotSpareModeList, so the text selected here exists in the
         // list that method built.
         if (isHotSpareMode)
         {
            int hsm = settings.getHotSpareMode();
            hotSpareMode.setSelectedItem( getStr("gui_hot_spare_mode"+hsm) );
         }
         else
         {
            if (settings.getHotSpareDesired())
               hotSpareMode.setSelectedItem( getStr("on") );
            else
               hotSpareMode.setSelectedItem( getStr("off") );   
         }
         handleUnknownSetting(hotSpareMode, false);
         unknownHotSpare = false;
      }
      catch (Exception e)
      {
         hotSpareMode.setSelectedItem( getStr("unknown") );
         handleUnknownSetting(hotSpareMode, true);
         unknownHotSpare = true;
      }

      // Check to see if the queue threshold is supported on the device. 
      try
      {
        // This probe only sets queueThreshSupport. A failed query counts as unsupported.
        if (gdo.isSupported(7))
        {
           queueThreshSupport = true;
        }
      }
      catch ( Exception ex )
      {
         queueThreshSupport = false;
      }
   }

   /**
    * Adds "unknown" only when the flag says it is absent, and removes it only when the flag says
    * it is present, so repeated calls never duplicate or over-remove it. The caller must update
    * the matching flag itself afterwards.
    */
   private void handleUnknownSetting( JComboBox control, boolean add )
   {
      boolean unknownParam = false;

      if ( control == dataResiliency )
         unknownParam = unknownResiliency;
      else if ( control == raidControl )
         unknownParam = unknownRAIDlevel;
      else if ( control == hotSpareMode )
         unknownParam = unknownHotSpare;

      if ( add )
      {
         if ( !(unknownParam) )
         {
            // The listener is detached while the list changes, so that an item event fired by the
            // edit cannot reach ComboBoxIL and show the unknown warning or set a change flag.
            control.removeItemListener(comboboxIL);
            control.addItem(getStr("unknown"));
            control.addItemListener(comboboxIL);
         }
      }
      else
      {
         if ( unknownParam )
         {
            control.removeItemListener(comboboxIL);
            control.removeItem(getStr("unknown"));
            control.addItemListener(comboboxIL);
         }
      }
   }
   
   /**
    * Called after getData, so every selection made while loading happens with no listener attached
    * to that control.
    */
   private void setupListeners()
   {
      // The action event fires when Enter is pressed in the alias field. The focus listener below
      // catches edits that are left without pressing Enter.
      aliasName.addActionListener(globalAL);
      aliasName.addFocusListener(globalFL);

      dataResiliency.addItemListener(comboboxIL);
      raidControl.addItemListener(comboboxIL);
      hotSpareMode.addItemListener(comboboxIL);

      includeEnable.addActionListener(globalAL);
      includeDisable.addActionListener(globalAL);
      formatEnable.addActionListener(globalAL);
      formatDisable.addActionListener(globalAL);
      BDEnable.addActionListener(globalAL);
      BDDisable.addActionListener(globalAL);
   }

   /**
    * The ButtonGroup makes enable and disable mutually exclusive. Both start cleared so that
    * getData alone decides which one shows as selected.
    */
   private JPanel createAutoIncludeButtons()
   {
      JPanel AIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      ButtonGroup AIGroup = new ButtonGroup();

      AIGroup.add(includeEnable);
      AIGroup.add(includeDisable);
      includeDisable.setSelected(false);
      includeEnable.setSelected(false);
      AIPanel.add(includeEnable);
      AIPanel.add(includeDisable);

      return (AIPanel);
   }

   private JPanel createAutoFormatButtons()
   {
      JPanel AFPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      ButtonGroup AFGroup = new ButtonGroup();

      AFGroup.add(formatEnable);
      AFGroup.add(formatDisable);
      formatDisable.setSelected(false);
      formatEnable.setSelected(false);
      AFPanel.add(formatEnable);
      AFPanel.add(formatDisable);

      return (AFPanel);
   }

   private JPanel createBDButtons()
   {
      JPanel BDPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      ButtonGroup BDGroup = new ButtonGroup();

      BDGroup.add(BDEnable);
      BDGroup.add(BDDisable);
      BDDisable.setSelected(false);
      BDEnable.setSelected(false);
      BDPanel.add(BDEnable);
      BDPanel.add(BDDisable);

      return (BDPanel);
   }

   /**
    * Adds a component to a panel using fractional ScaledConstraints for position (x, y) and size
    * (w, h).
    */
   private void cAdd( Component c, JPanel j, float x, float y, float w, float h )
   {
      j.add( c, new ScaledConstraints( x, y, w, h ) );
   }

   /**
    * Looks up the localized text for a resource key in the shared configuration bundle. The method
    * is static so that field initializers can label the buttons.
    */
   private static String getStr( String key )
   {
      return rb.getStr(key);
   }

   private String getStr( String key, String val )
   {
      return rb.getStr( key, val);
   }

   /**
    * Turns the device's performance-goal code and single-controller warning into a dataResiliency
    * index. Codes outside 1 to 4, or any read failure, give UNKNOWN_PERFORMANCE.
    */
   private int getResiliency()
   {
      int nResiliency;

      try
       {
         boolean bSingle = settings.getSingleControllerWarning();
         nResiliency = settings.getPerfGoalConfig();

         // The two branches differ only for code 3. With the warning set, code 3 maps to
         // HIGH_RECOVERABILITY (index 3). With it clear, code 3 maps to SINGLE_CONTROLLER (index
         // 4). Codes 1, 2 and 4 map to indices 0, 2 and 1 either way.
         if ( bSingle )
         {
            switch ( nResiliency )
            {
               case 0x0001:              // high performance config
                  nResiliency = HIGH_PERFORMANCE;
                  break;

               case 0x0002:              // default performance config
                  nResiliency = DEFAULT_PERFORMANCE;
                  break;

               case 0x0003:              // high recoverability config
                  nResiliency = HIGH_RECOVERABILITY;
                  break;

               case 0x0004:              // restricted normal config
                  nResiliency = RESTRICTED_NORMAL;
                  break;

               default:
                  nResiliency = UNKNOWN_PERFORMANCE;
                  break;
            }
         }
         else
         {
            switch ( nResiliency )
            {
               case 0x0001:              // high performance config
                  nResiliency = HIGH_PERFORMANCE;
                  break;

               case 0x0002:              // default performance config
                  nResiliency = DEFAULT_PERFORMANCE;
                  break;

               case 0x0003:              // high recoverability config
                  nResiliency = SINGLE_CONTROLLER;
                  break;

               case 0x0004:              // restricted normal config
                  nResiliency = RESTRICTED_NORMAL;
                  break;

               default:
                  nResiliency = UNKNOWN_PERFORMANCE;
                  break;
            }

         }
      }
      catch (Exception e)
      {
         nResiliency = UNKNOWN_PERFORMANCE;
      }

      return (nResiliency);
   }

   /**
    * Matches the selection against the localized "unknown" text, so it works however many items
    * precede that entry.
    */
   private boolean UnknownOptionChosen( JComboBox jcb )
   {
      if ( jcb.getSelectedItem().equals( getStr("unknown")) )
         return (true);

      return (false);
   }

   /**
    * Uses the item count to tell whether the "unknown" entry is present. Exactly 5 items means it
    * is absent, and more than 5 means it sits at index 5.
    */
   private void addUnknownPerformance(boolean add)
   {
      if (add)
      {
         if (dataResiliency.getItemCount() == 5)
         {
            dataResiliency.removeItemListener(comboboxIL);
            dataResiliency.insertItemAt(getStr("unknown"), UNKNOWN_PERFORMANCE);
            dataResiliency.addItemListener(comboboxIL);
         }
      }
      else
      {
         if (dataResiliency.getItemCount() > 5)
         {
            dataResiliency.removeItemListener(comboboxIL);
            dataResiliency.removeItemAt(UNKNOWN_PERFORMANCE);
            dataResiliency.addItemListener(comboboxIL);
         }
      }
   }

   /**
    * Converts the selected index into a single-controller flag and a performance code. For
    * example, SINGLE_CONTROLLER (4) sends (true, 3). There is no case for UNKNOWN_PERFORMANCE, so
    * choosing "unknown" writes nothing. A device error is shown here rather than rethrown, so
    * doCommand goes on to the remaining settings.
    */
   private void setResiliency()
   {
      int index = dataResiliency.getSelectedIndex();

      try
      {
         switch (index)
         {
            case HIGH_PERFORMANCE:
               settings.setResiliencyParameters(false,1);
               break;

            case RESTRICTED_NORMAL:
               settings.setResiliencyParameters(false,4);
               break;

            case DEFAULT_PERFORMANCE:
               settings.setResiliencyParameters(false,2);
               break;

            case HIGH_RECOVERABILITY:
               settings.setResiliencyParameters(false,3);
               break;

            case SINGLE_CONTROLLER:
               settings.setResiliencyParameters(true,3);
               break; 
         }
      }
      catch (Exception e)
      {
         ExceptionHandler.showMessage(this, e);
      }
   }

   /**
    * Adds one combo item per supported RAID value, in the same order as RAIDlist, then appends
    * "unknown" last. When the feature is unsupported the combo is disabled with no items and
    * RAIDlist stays null.
    */
   private void setupBoxLevelRAIDList()
   {
      String str = new String();

      try
      {
         if (gdo.isSupported(1))
         {
            int[] templist = gdo.getFeatureList(1);

            int count = templist.length;
            RAIDlist = new int[count];

            for (int i=0; i<count; i++)
            {
               RAIDlist[i] = templist[i];

               str = getStr("gui_box_level_raid"+templist[i]);
               raidControl.addItem(str);

            }

            str = getStr("unknown");
            raidControl.addItem(str);
            // Marks "unknown" as present in the list, so that handleUnknownSetting in getData
            // removes it once the current level reads successfully.
            unknownRAIDlevel = true;
         }
         else
            raidControl.setEnabled(false);
      }
      catch (Exception e)
      {
         str = getStr("unknown");
         raidControl.addItem(str);
         unknownRAIDlevel = true;
      }
   }

   /**
    * Builds either a list of numbered modes parallel to hotSpareList or a plain on/off pair, and
    * appends "unknown" in both cases. If the device query throws, the list holds only "unknown".
    */
   private void setupHotSpareModeList()
   {
      String str = new String();

      try
      {
         if (gdo.isSupported(0))
         {
            isHotSpareMode = true;

            int[] templist = gdo.getFeatureList(0);

            int count = templist.length;
            hotSpareList = new int[count];

            for (int i=0; i<count; i++)
            {
               hotSpareList[i] = templist[i];

               str = getStr("gui_hot_spare_mode"+templist[i]);
               hotSpareMode.addItem(str);
            }
         }
         else
         {
            hotSpareMode.addItem(getStr("on"));
            hotSpareMode.addItem(getStr("off"));
         }

         str = getStr("unknown");
         hotSpareMode.addItem(str);
         unknownHotSpare = true;
      }
      catch (Exception e)
      {
         str = getStr("unknown");
         hotSpareMode.addItem(str);
         unknownHotSpare = true;
      }
   }

   /**
    * Records edits to the alias field and the radio pairs. Any click on a radio pair sets its
    * flag, even if the click reselects the value that was already chosen.
    */
   private class GlobalAL implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         if (ae.getSource() == aliasName)
         {
            // Once set, the flag stays true even if the text is later changed back to match
            // oldAlias.
            if (!(oldAlias.equals(aliasName.getText())))
               aliasNameChange = true;
         }
         else if ( (ae.getSource() == includeEnable) || (ae.getSource() == includeDisable) )
            includeChange = true;

         else if ( (ae.getSource() == formatEnable)  || (ae.getSource() == formatDisable) )
            formatChange = true;

         else if ( (ae.getSource() == BDEnable)  || (ae.getSource() == BDDisable) )
            BDChange = true;
      }
   }

   /**
    * Only losing focus matters here. It catches alias edits that are left without pressing Enter.
    */
   private class GlobalFL implements FocusListener
   {
      public void focusGained(FocusEvent fe)
      {
      }


      public void focusLost(FocusEvent fe)
      {
         if (fe.getSource() == aliasName)
         {
            if (!(oldAlias.equals(aliasName.getText())))
               aliasNameChange = true;
         }
      }

   }
   
   /**
    * Turns combo selections into change flags. Choosing "unknown" never sets one.
    */
   private class ComboBoxIL implements ItemListener
   {
      /**
       * Choosing "unknown" only shows a warning and clears the change flag, so it is never sent to
       * the device. JComboBox fires this for both the deselected and the selected item; only the
       * selected one is handled.
       */
      public void itemStateChanged( ItemEvent ie )
      {
         if (ie.getStateChange() != ItemEvent.SELECTED)
            return;
         if (UnknownOptionChosen((JComboBox) ie.getSource()))
         {
            String body = getStr( "unknownChosen" );
            String header = getStr( "unknownHeader" );
            ExceptionHandler.showErrorMessage( this, body, header );
            // The resiliency flag is not cleared here, but setResiliency has no case for the
            // unknown index, so nothing is written for it.
            if ( ie.getSource() == raidControl )
               raidControlChange = false;
            else if ( ie.getSource() == hotSpareMode )
               hotSpareChange = false;
         }
         else if ( ie.getSource() == dataResiliency )
            resiliencyChange = true;
         else if ( ie.getSource() == raidControl )
            raidControlChange = true;
         else if ( ie.getSource() == hotSpareMode )
            hotSpareChange = true;
      }
   }
   
   /**
    * Captures the chosen values when the dialog closes, then applies them later when ArrayDM runs
    * it as a queued device command.
    */
   private class ConfirmAL implements DeviceCommand
   {
      private String	newAliasName;
      private boolean	autoInclude;
      private boolean	autoFormat;
      private boolean	hotSpareDesired;
      private boolean	BD;
      private int		resiliency;
      private int		hotSpare;
      private int		raidLevel;

      private long		newQueueThreshold;

      /**
       * For result 3 this validates the alias, copies the radio and combo choices into fields, and
       * queues this command. Any other result does nothing.
       */
      private void processReturnValue(int value)
      {
         switch ( value )
         {
            case 3:
               newAliasName = aliasName.getText();

               // The alias is limited to 24 characters. For example, a 25-character alias sets
               // aliasError and shows the "longAlias" message.
               if ( newAliasName.length() > 24 )
               {
                  aliasError = true;
                  ExceptionHandler.showErrorMessage( ArraySettingsDialog.this, getStr("longAlias"),
                                  getStr("arraySettingsHeader") );
               }
               if ( (newAliasName.indexOf( ':' ) >= 0) || (newAliasName.indexOf( '|' ) >= 0) )
               {
                  aliasError = true;
                  ExceptionHandler.showErrorMessage( ArraySettingsDialog.this, getStr("invalidAlias"),
                                  getStr("arraySettingsHeader") );
               }

               // If neither button of a pair is selected, as happens after a failed read, the
               // field keeps its earlier value, which starts out false.
               if (includeEnable.isSelected())
                  autoInclude = true;
               if (includeDisable.isSelected())
                  autoInclude = false;
               if (formatEnable.isSelected())
                  autoFormat = true;
               if (formatDisable.isSelected())
                  autoFormat = false;
               if (BDEnable.isSelected())
                  BD = true;
               if (BDDisable.isSelected())
                  BD = false;


               if ( resiliencyChange )
                  dataResiliency.getSelectedIndex();

               if ( raidControlChange )
               {
                  // The combo items were added in RAIDlist order with "unknown" last. Since
                  // choosing "unknown" clears raidControlChange, a set flag means the index points
                  // into RAIDlist.
                  int index = raidControl.getSelectedIndex();
                  raidLevel = RAIDlist[index];
               }
               
               if ( hotSpareChange )
               {
                  if (isHotSpareMode)
                  {
                     int index = hotSpareMode.getSelectedIndex();
                     hotSpare = hotSpareList[index];
                  }
                  else
                  {
                     // In on/off mode the choice is read back by comparing display text, matching
                     // how setupHotSpareModeList filled the list.
                     if (hotSpareMode.getSelectedItem().equals(getStr("on")))
                        hotSpareDesired = true;
                     else
                        hotSpareDesired = false;
                  }
               }
               
               // No device writes happen here. They happen when ArrayDM runs doCommand on this
               // queued command.
               ArrayDM.instance().queueDeviceCommand(this);
               break;

            default:
               break;
         }
      }

      /**
       * Writes each flagged setting in a fixed order and then rereads the device settings. An
       * exception from any write skips the writes after it and the reread.
       */
      public void doCommand()
      {
         try
         {
            if ( aliasNameChange )
            {
               settings.setAliasName( newAliasName );
               // Build the box UID to update the alias of its LUNs in the database
               CTarget target = gdo.getTarget();
               String hostname = target.getHostname(0);
               // The UID is the trimmed vendor name, product number and serial number joined with
               // no separator. For example, "V ", " P" and "S" give "VPS".
               String UID = new StringBuffer().append(gdo.getVendorName().trim()).append(gdo.getProductNumber().trim()).append(gdo.getSerialNumber().trim()).toString();
               DB_IF remDb = DBServerFactory.getDBServer(hostname);
               // If no database server is found for the host, the device alias is still changed
               // but the stored LUN aliases are left as they were.
               if (remDb != null)
               {
                  // Rewrites the "alias" field for every LUN index from 0 to num-1 under this UID.
                  int num = remDb.getUidNumLuns(UID);
                  for (int i=0; i<num; i++)
                  {
                     remDb.setUidLunIndexField(UID,i,"alias",newAliasName);
                  }
               }
            }

            if ( resiliencyChange )
               setResiliency();

            
            if ( raidControlChange )
               settings.setBoxLevelRAID( raidLevel );

            if ( hotSpareChange )
            {
               if (isHotSpareMode)
                  settings.setHotSpareMode( hotSpare );
               else
                  settings.setHotSpareDesired( hotSpareDesired );
            }

            if ( includeChange )
               settings.setAutoInclude( autoInclude );

            if ( formatChange )
               settings.setAutoFormatDrive( autoFormat );

            if ( BDChange )
               settings.setBD( BD );

            // Reached only when every flagged write above succeeded.
            gdo.readSettings();

         }
         catch (Exception e)
         {
            // When the alias was already reported as invalid, the exception is swallowed rather
            // than shown as a second error.
            if (!aliasError)
            {
               ExceptionHandler.showMessage(this, e);
            }
         }
      }
   }
}
