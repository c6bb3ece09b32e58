/*
 * Script step that issues one world command chosen by commandType: 0 shows results, 1 shows the
 * staff roll, 2 ends the game.
 */
package unnamed;

public final class CommandStep extends Step
{
	private int commandType;
	private boolean issued;
	
	public CommandStep(ResourceTable resources, GameScreen world, int commandType)
	{
		super(resources, world, 28);
		this.commandType = commandType;
		this.issued = false;
	}
	
	public final boolean isSatisfied()
	{
		switch (this.commandType)
		{
			case 0:
			{
				// The call that issues the command reports unsatisfied, so the step completes on
				// the next check.
				if (!this.issued)
				{
					this.world.showResults();
					this.issued = true;
					return false;
				}
				break;
			}
			case 1:
			{
				this.world.showStaffRoll();
				break;
			}
			case 2:
			{
				if (!this.issued)
				{
					this.world.endGame();
					this.issued = true;
					return false;
				}
				break;
			}
		}
		return true;
	}
}
