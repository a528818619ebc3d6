package ellarel.widget.frame;

/**
  Interface to receive Project Name Change events
 */

public interface ProjectUpdateListener {
  // update component (text) with project from data model
  public void projectChanged(String proj);
}
