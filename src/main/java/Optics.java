/*
 * Builds an applet whose left column holds a Recalc button, an Auto-recalc checkbox, an object
 * list and a card-layout settings area, with a LabCanvas in the center that receives all of them.
 * Object types are registered by class name through reflection. Each class's static GetPanelName
 * names a panel class, which is instantiated, stored in a hashtable under the object class name,
 * and added as a card under the panel class name. Button and checkbox events become recalculation
 * calls on the canvas. A helper thread runs between start() and stop().
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class Optics extends Applet implements Runnable, ActionListener, ItemListener {
  CardLayout settingsCardLayout;
  Panel settings;
  List listObjects;
  Button buttonRecalc;
  Checkbox checkboxAutoRecalc;
  LabCanvas lab;
  Hashtable panelForObject = new Hashtable();
  Vector objectClasses = new Vector();
  Thread kicker;

  /**
   * The class is appended to objectClasses before its panel is looked up, so a class whose
   * GetPanelName or panel construction fails stays registered with no hashtable entry. The failure
   * is only printed. GetPanelName is invoked with a null target, so it must be static.
   */
  void AddObjectClass(String className) {
    Class objObjectClass = null;
    Method methodGetPanelName = null;
    Object objResult = null;
    try {
      // Save the class object
      objectClasses.addElement(objObjectClass = Class.forName(className));
      // Find the "GetPanelName" method
      methodGetPanelName = objObjectClass.getMethod("GetPanelName", null);
      // Add the name of the associate panel class to the card layout
      objResult = methodGetPanelName.invoke(null, null);
      // Create a new panel object
      OpticsObjPanel objPanel = (OpticsObjPanel)Class.forName((String)objResult).newInstance();
      // Add the panel to the hashtable
      panelForObject.put(objObjectClass.getName(), objPanel);
      // Add the panel to the card layout manager
      settings.add(objPanel, (String)objResult);
    }
    catch (Exception e) {
      System.out.println("Failed to load: " + className);
      e.printStackTrace();
    }
  }
//Construct the applet
  public Optics() {
  }
//Initialize the applet
  public void init() {
    // Throwable is caught, not just Exception, so Errors thrown while building the UI also end up
    // in the text-area report below.
    try {
      CreateUI();
    }
    catch (Throwable e) {
      setLayout(new GridLayout(1,1));
      TextComponent tcErrorReport;
      add(tcErrorReport = new TextArea());
      tcErrorReport.setText(
        "Init failed.\n\n" +
        "An unknown error has occurred.\n\n" +
        "I've experienced some error when\n" +
        "running the program on systems that cannot\n" +
        "handle java 1.1.5 (or something like that (I know\n" +
        "that intepreters capable of 1.1.2 fail)).\n" +
        "This is probably the cause of this problem.\n\n" +
        "Solutions:\n\n" +
        "* Get a capable browser/appletviewer. This program is available as\n" +
        "http://www.optics-lab.example/~labuser/Optics/optics.zip\n" +
        "(use the file optics.html from the zip-file to start)\n\n" +
        "* If you are located at optics-lab.example, you may run\n" +
        "appletviewer ~labuser/WWW/optics/optics.html\n" +
        "from an Xterm-window.\n\n"
        );
      // This only chooses the console message; the text area shows the same report either way.
      if (e instanceof NoSuchMethodException)
        System.out.println("init::Error");
      else
        System.out.println("init::General init error");
    }
  }
//Component initialization
  protected void CreateUI() {
    Panel pMainPanel, pRecalcControls, pButtonPanel;

    this.setBackground(Color.lightGray);
    this.setLayout(new BorderLayout());
    pMainPanel = new Panel();
    pMainPanel.setLayout(new BorderLayout());
    // Nesting: the button and checkbox stack in a one-column grid at the top of the left column,
    // the object list sits under them, and the settings cards fill the rest.
    pMainPanel.add("North", pRecalcControls = new Panel());
    pRecalcControls.setLayout(new BorderLayout());
    pRecalcControls.add("North", pButtonPanel = new Panel());
    pButtonPanel.setLayout(new GridLayout(0, 1));
    pButtonPanel.add(buttonRecalc = new Button("Recalc"));
    pButtonPanel.add(checkboxAutoRecalc = new Checkbox("Auto-recalc"));
    pRecalcControls.add("South", listObjects = new List());
    pMainPanel.add("Center", settings = new Panel());
    // The CardLayout is kept in a field because it and the settings panel are both handed to
    // LabCanvas, which needs both to show a card.
    settings.setLayout(settingsCardLayout = new CardLayout());
    checkboxAutoRecalc.setState(true);
    // Add listeners to buttons:
    buttonRecalc.addActionListener(this);
    checkboxAutoRecalc.addItemListener(this);
    // Add the dummy panel so the settings panel is never empty:
    settings.add(new Panel(), "Nothing");
    // Register the classes available in the environment
    AddObjectClass("PointLightSourceObject");
    AddObjectClass("ParallellLightSourceObject");
    AddObjectClass("PaperObject");
    AddObjectClass("PlaneMirrorObject");
    AddObjectClass("CircularMirrorObject");
    AddObjectClass("EquilateralTrianglePrismObject");
    AddObjectClass("CircularLensObject");
    AddObjectClass("GeneralLensObject");
    // The canvas is built only after every class is registered, and it shares the same vector,
    // hashtable, list and settings panel.
    add("Center", lab = new LabCanvas(objectClasses, settings, settingsCardLayout, panelForObject, listObjects));
    add("West", pMainPanel);
  }
//Optics specific message handling:
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == buttonRecalc) lab.Recalculate(true);
  }
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == checkboxAutoRecalc) {
      // The canvas flag is copied from the checkbox, and a recalculation is forced whichever way
      // it was toggled.
      lab.bAutoRecalc = checkboxAutoRecalc.getState();
      lab.Recalculate(true);
    }
  }
//Get Applet information
  public String getAppletInfo() {
    return "Optics Applet by A. N. Author, Sweden, 1998.";
  }
  /**
   * Only sleeps in one-second steps and swallows interrupts, so the thread never leaves this loop
   * by itself; stop() is what ends it.
   */
  public void run() {
    while (true) {
      try {
        while (true)
          Thread.sleep(1000);
      }
      catch (InterruptedException e) {
      }
    }
  }
  public void start() {
    // The null check keeps a repeated start() from launching a second thread.
    if (kicker == null) {
      kicker = new Thread(this);
      kicker.start();
    }
  }
  public void stop() {
    // Expects start() to have run first, because kicker is used without a null check.
    kicker.stop();
    kicker = null;
  }
}
