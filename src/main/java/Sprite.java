// スプライトクラス（使用ﾌﾗｸﾞと可視ﾌﾗｸﾞ）
public abstract class Sprite{
	// プロパティ
	protected boolean enabled, visible;

	// スタート ------------------
	public void start(){
		enabled = true;
		visible = true;
	}

	// ストップ --------------------
	public void stop(){
		// Stopping also hides the sprite, so after stop both flags read false.
		enabled = false;
		visible = false;
	}

	// 使用中か否か -------------
	public boolean isEnabled(){
		return enabled;
	}

	// 可視か否か -------------
	public boolean isVisible(){
		return visible;
	}
}
