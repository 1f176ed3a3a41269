import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable{
	private MainCanvas canvas = new MainCanvas();//新建MainCanvas
	public static GameMIDlet instance;
	
	public GameMIDlet(){
		instance = this;
		Display.getDisplay(this).setCurrent(canvas);//获取MIDlet显示对象并且显示主类MainCanvas
		new Thread(this).start();//开启该类的一条线程
	}
	public void startApp(){

	}
	public void pauseApp(){
		
	}
	public void destroyApp(boolean unconditional){
		
	}
	/**
	 * Runs once on the thread started by the constructor, so shouldExit is checked a single time,
	 * not polled.
	 */
	public void run() {
		if (canvas.shouldExit()) {
			notifyDestroyed();//通知回收 实现退出MIDlet的方法
		}
	}
}
