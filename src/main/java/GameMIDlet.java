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
	 * Runs the canvas's frame loop on the thread started by the constructor; the MIDlet ends when
	 * the loop does.
	 */
	public void run() {
		if (canvas.runLoop()) {
			notifyDestroyed();//通知回收 实现退出MIDlet的方法
		}
	}
}
