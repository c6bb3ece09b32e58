package unnamed;

public class Step
{
	protected ResourceTable state;
	protected GameScreen world;
	private int param;
	
	public Step(ResourceTable resources, GameScreen world, int param)
	{
		this.state = resources;
		this.world = world;
		this.param = param;
	}
	
	public boolean isSatisfied()
	{
		return true;
	}
	
	public final int getParam()
	{
		return this.param;
	}
}
