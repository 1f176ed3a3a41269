import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class Actor {
	// 角色位置
	public int x, y;
	// 角色在X轴上的移动速度
	public int dx;
	// 角色在Y轴上的移动速度
	public int dy;
	// 宽高
	public int width, height;
	// 是否显示
	public boolean visible;
	// 角色状态
	public byte state = 2;
	// 计时器
	public int timer;
	// 种类
	public int kind;
	// 方向
	public int facing;
	// 是否处于第二阶段
	public boolean secondPhase = false;

	public static void setCanvas(MainCanvas canvas){
		Actor.canvas = canvas;
	}

	/**
	 * Field order must match load; state and secondPhase are not written. A failed write is only
	 * printed, leaving a partial record.
	 */
	public void save(DataOutputStream outputstream){
		try{
			outputstream.writeBoolean(visible);
			outputstream.writeInt(x);
			outputstream.writeInt(y);
			outputstream.writeInt(width);
			outputstream.writeInt(height);
			outputstream.writeInt(timer);
			outputstream.writeInt(kind);
			outputstream.writeInt(facing);
			outputstream.writeInt(dx);
			outputstream.writeInt(dy);
		} catch (Exception ex){
			ex.printStackTrace();
		}		
	}

	/**
	 * On a read error, fields already read keep their new values.
	 */
	public void load(DataInputStream inputstream){
		try{
			visible = inputstream.readBoolean();
			x = inputstream.readInt();
			y = inputstream.readInt();
			width = inputstream.readInt();
			height = inputstream.readInt();
			timer = inputstream.readInt();
			kind = inputstream.readInt();
			facing = inputstream.readInt();
			dx = inputstream.readInt();
			dy = inputstream.readInt();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Counts timer up to last and resets it on the next call, a cycle of last+1 calls: last=3
	 * gives 0,1,2,3,0.
	 */
	public final void cycleTimer(int last){
		if (timer >= last)
		{
			resetTimer();
			return;
		}
		else {
			countUp();
			return;
		}
	}

	/**
	 * State 2 counts up until timer reaches last+12, then state 1 counts down below 0 and switches
	 * back; other states do nothing.
	 */
	public final void updateState(int last)
	{
		switch (state) {
		case 2:
			if (timer < last + 12)
			{
				countUp();
				return;
			}
			else {
				countDown();
				state = 1;
				return;
			}
		case 1:
			if (timer < 0)
			{
				countUp();
				state = 2;
				return;
			}
			else {
				countDown();
				return;
			}
		}
	}

	public void countDown(){
		timer--;
	}
	public void countUp(){
		timer++;
	}

	public final void resetTimer() {
		timer = 0;
	}

	public final void setFacingRight() {
		facing = 2;
	}
	public final void setFacingLeft() {
		facing = 1;
	}
	public final void moveX(int i) {
		x += i;
	}
	public final void moveY(int i) {
		y += i;
	}
	public final void step(){
		x += dx;
		y += dy;		
	}
	public final void translate(int v, int w){
		x += v;
		y += w;
	}
	public final void show() {
		visible = true;
	}
	public final void hide() {
		visible = false;
	}

	public static MainCanvas canvas;
	public static StageRenderer stageRenderer;
}
