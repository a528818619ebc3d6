package ellarel.xworks.builder;

/*
 * Thread that just sleeps for a long time unless interrupted.
 */
public class SleepThread extends Thread
{
  public SleepThread(String name)
  {
    super(name);
  }

  /**
   * Sleeps 1000000 ms, about 16.7 minutes. An interrupt ends the thread early and is ignored.
   */
  public void run()
  {
    try {
      sleep(1000000L);
    }
    catch (InterruptedException e) {
    }
  }
}
