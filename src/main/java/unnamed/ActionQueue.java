/*
 * Runs a scripted event for a GameScreen in two phases, driven by repeated step() calls. First,
 * every Trigger in the condition list is checked on each call, and the queue starts running only
 * on a call where all of them pass. Then the Step actions are evaluated in the order the add
 * methods appended them, resuming from a saved index so that each call moves past every action
 * already satisfied. When the last action passes, the owner's skip and pause state are reset and
 * isFinished() turns true. The add methods build each condition or action at once with the shared
 * context and owner.
 */
package unnamed;

import java.util.Vector;

public final class ActionQueue {
    
    /**
     * Screen handed to every condition and action built here; step() reads and resets its skip and
     * pause state.
     */
    private GameScreen owner;
    
    private int eventId;
    
    private boolean finished;
    
    private boolean running;
    
    /**
     * Position of the first action not yet satisfied; it only moves forward, so actions before it
     * are never evaluated again.
     */
    private int index;
    
    /**
     * Trigger objects; all must pass within a single step() call before any action runs.
     */
    private Vector conditions;
    
    /**
     * Step objects, run strictly in the order they were added.
     */
    private Vector actions;
    
    private ResourceTable context;

    public ActionQueue(ResourceTable context, GameScreen owner, int eventId) {
        this.context = context;
        this.owner = owner;
        this.eventId = eventId;
        this.finished = false;
        this.running = false;
        this.index = 0;
        this.actions = new Vector();
        this.conditions = new Vector();
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Each call does one unit of work: either one full pass over the conditions or one pass over
     * the remaining actions, never both.
     */
    public final void step() {
        if(this.running) {
            // Run actions in order until one is not yet satisfied
            int actionIndex;
            for(actionIndex = this.index; actionIndex < this.actions.size(); ++actionIndex) {
                Step action;
                // A kind-3 action is passed over without being evaluated while the owner reports
                // skip pressed, so it cannot hold up the queue then; every other kind unpauses the
                // owner before its check.
                if((action = (Step)this.actions.elementAt(actionIndex)).getKind() == 3) {
                    if(this.owner.isSkipPressed()) {
                        continue;
                    }
                } else {
                    this.owner.setPaused(false);
                }

                // An action's isSatisfied may change its own state (a DelayOnceTask reports false
                // only on its first query), so each remaining action is queried again on every
                // call until it passes.
                if(!action.isSatisfied()) {
                    break;
                }
            }

            // With three actions where the first two pass and the third does not, index becomes 2
            // and the next call starts at the third action.
            this.index = actionIndex;
            // An empty action list finishes on the first call after the queue starts running.
            if(this.index >= this.actions.size()) {
                this.owner.clearSkipPressed(false);
                this.owner.setPaused(false);
                this.finished = true;
            }

        } else {
            // An empty condition list lets the queue start running on the first call.
            for(int conditionIndex = 0; conditionIndex < this.conditions.size(); ++conditionIndex) {
                if(!((Trigger)this.conditions.elementAt(conditionIndex)).check()) {
                    return;
                }
            }

            // Actions are first evaluated on the next call, not this one.
            this.running = true;
        }
    }

    /**
     * Conditions are built when they are added, so their constructors' work happens at load time;
     * TargetInAreaCondition, for example, freezes its unit here.
     */
    public final void addFlagCondition(int flagId, boolean value) {
        FlagStep condition = new FlagStep(this.context, this.owner, flagId, value);
        this.conditions.addElement(condition);
    }

    public final void addCompareCondition(int first, int second, int third) {
        CompareCondition condition = new CompareCondition(this.context, this.owner, first, second, third);
        this.conditions.addElement(condition);
    }

    public final void addTargetInAreaCondition(int entityId, Rect area) {
        TargetInAreaCondition condition = new TargetInAreaCondition(this.context, this.owner, entityId, area);
        this.conditions.addElement(condition);
    }

    /**
     * unusedParam is dropped and 0 is passed in its place.
     */
    public final void addHpRangeCondition(int itemId, int unusedParam, int min, int max) {
        ItemRangeTask condition = new ItemRangeTask(this.context, this.owner, itemId, 0, min, max);
        this.conditions.addElement(condition);
    }

    public final void addCountdownCondition(int first, int second, int third) {
        CountdownTask condition = new CountdownTask(this.context, this.owner, first, second, third);
        this.conditions.addElement(condition);
    }

    /**
     * Actions run in the order these methods are called.
     */
    public final void addSetScriptFlag(int triggerId, boolean value) {
        TriggerAction action = new TriggerAction(this.context, this.owner, triggerId, value);
        this.actions.addElement(action);
    }

    public final void addVarAssignAction(int first, int second, int third) {
        VarAssignAction action = new VarAssignAction(this.context, this.owner, first, second, third);
        this.actions.addElement(action);
    }

    public final void addDelay(int duration) {
        Delay action = new Delay(this.context, this.owner, duration);
        this.actions.addElement(action);
    }

    public final void addDialog(int first, int second, int third) {
        SpawnTask action = new SpawnTask(this.context, this.owner, first, second, third);
        this.actions.addElement(action);
    }

    /**
     * TrackTargetTask looks up and freezes its unit in its constructor, so the unit is frozen from
     * this call on, not from when the action is reached.
     */
    public final void addPlaceUnit(int entityId, int targetX, int targetY, boolean useTarget) {
        TrackTargetTask action = new TrackTargetTask(this.context, this.owner, entityId, targetX, targetY, useTarget);
        this.actions.addElement(action);
    }

    public final void addScriptedAction(int first, int second, IndexPair[] pairs) {
        ScriptedAction action = new ScriptedAction(this.context, this.owner, first, second, pairs);
        this.actions.addElement(action);
    }

    /**
     * MoveTargetTask also freezes its unit at this call; posX and posY are passed on as its shot
     * type and attack id.
     */
    public final void addUnitFire(int entityId, int posX, int posY) {
        MoveTargetTask action = new MoveTargetTask(this.context, this.owner, entityId, posX, posY);
        this.actions.addElement(action);
    }

    public final void addKillUnit(int targetId) {
        CenterAction action = new CenterAction(this.context, this.owner, targetId);
        this.actions.addElement(action);
    }

    public final void addSetWakeLine(int first, int second) {
        ActivateAction action = new ActivateAction(this.context, this.owner, first, second);
        this.actions.addElement(action);
    }

    /**
     * As in addHpRangeCondition, unusedParam is dropped and 0 is passed instead.
     */
    public final void addSetHp(int targetId, int unusedParam, int first, int second) {
        SetPropAction action = new SetPropAction(this.context, this.owner, targetId, 0, first, second);
        this.actions.addElement(action);
    }

    public final void addSetControls(int flagId, boolean value) {
        SetFlagTask action = new SetFlagTask(this.context, this.owner, flagId, value);
        this.actions.addElement(action);
    }

    public final void addDestroyBuilding(int targetId) {
        FocusTask action = new FocusTask(this.context, this.owner, targetId);
        this.actions.addElement(action);
    }

    public final void addMoveCamera(int first, int second, int third, int fourth) {
        MoveToTask action = new MoveToTask(this.context, this.owner, first, second, third, fourth);
        this.actions.addElement(action);
    }

    public final void addCameraFocus(int first, int second, boolean value) {
        ItemWaitTask action = new ItemWaitTask(this.context, this.owner, first, second, value);
        this.actions.addElement(action);
    }

    public final void addCameraBounds(Rect area) {
        ItemActionTask action = new ItemActionTask(this.context, this.owner, area);
        this.actions.addElement(action);
    }

    public final void addDelayOnce(int delayId) {
        DelayOnceTask action = new DelayOnceTask(this.context, this.owner, delayId);
        this.actions.addElement(action);
    }

    public final void addEnterStage(int first, int second) {
        TimedCommand action = new TimedCommand(this.context, this.owner, first, second);
        this.actions.addElement(action);
    }

    public final void addCommand(int commandId) {
        CommandStep action = new CommandStep(this.context, this.owner, commandId);
        this.actions.addElement(action);
    }

    public final void addPause() {
        Pause action = new Pause(this.context, this.owner);
        this.actions.addElement(action);
    }
}
