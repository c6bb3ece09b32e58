/*
 * Trigger whose check passes when the resource table's flag at flagIndex equals expectedValue.
 */
package unnamed;

public final class FlagStep extends Trigger
{
	private int flagIndex;
	private boolean expectedValue;
	
	public FlagStep(ResourceTable resources, GameScreen world, int flagIndex, boolean expectedValue)
	{
		super(resources, world, 0);
		this.flagIndex = flagIndex;
		this.expectedValue = expectedValue;
	}
	
	public final boolean check()
	{
		return this.state.getFlag(this.flagIndex) == this.expectedValue ? true : false;
	}
}
