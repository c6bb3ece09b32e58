/*
 * Reads one stage's event script from a classpath resource into a list of ActionQueues, one per
 * event, and runs them. Each update() call steps every unfinished queue once and drops the
 * finished ones, so no event can run again once it is done. Each queue is built with a reference
 * to this table. The 64 flags and 64 int values are the state shared through getFlag/setFlag and
 * getValue/setValue, and an index outside 0-63 throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/*
 * The stage's event script, /mapdat/l<ID>_event_mobile.dat, little-endian ints (GameUtil.readIntStream):
 *   eventCount
 *   per event: id, conditionCount, conditions, actionCount, actions
 *   per record: code, then the ints of that ActionQueue add* method (boolean = 0/1,
 *   Rect = x, y, w, h as TileMap.loadRects reads it, IndexPair[] = count, then index, value pairs).
 * The codes are the kinds the classes pass to Trigger/Step:
 *   conditions: 0 flag(id, value)  1 compare(var, op, value)  2 countdown(minutes, seconds, frames)
 *               3 unit in area(unit, Rect)  4 unit hp in range(unit, 0, min, max)
 *   actions:    0 set script flag(id, value)  1 assign var(var, op, value)  2 delay(seconds)
 *               3 dialog(head, side, text)  4 place unit(unit, x, y, useTarget)  5 scripted(unit, value, pairs)
 *               6 unit fires(unit, sizeIndex, attack)  7 kill unit(unit)  8 wake line(unit, line)
 *               9 set hp(unit, 0, op, value)  10 set flag(mode, value)  11 move camera(mode, x, y, cameraMode)
 *               12 camera wait(mode, unit, lock)  13 camera bounds(Rect)  14 focus(building kind)
 *               16 wait one step(id)  17 enter stage(stage, sub)  28 command(id)  30 pause
 * Every event is an ActionQueue: its actions run once all its conditions hold; update() steps them all.
 */
public final class ResourceTable {

    /**
     * Events are kept in file order, and update() steps them in that order within one call.
     */
    private Vector queues;

    private boolean[] flags;

    private int[] values;

    public ResourceTable(GameScreen owner, String path) {
        this.queues = new Vector();
        this.flags = new boolean[64];
        this.values = new int[64];
        try {
            // The path is resolved through String's class; a path starting with a slash is looked
            // up from the root of the classpath.
            DataInputStream in = new DataInputStream(path.getClass().getResourceAsStream(path));
            int eventCount = GameUtil.readIntStream(in);
            for(int event = 0; event < eventCount; ++event) {
                // The first int of each event is its id, which is passed to the queue along with
                // this table and the screen it works on.
                ActionQueue queue = new ActionQueue(this, owner, GameUtil.readIntStream(in));
                int count = GameUtil.readIntStream(in);
                for(int i = 0; i < count; ++i) {
                    // Java evaluates call arguments left to right, so each call below reads its
                    // ints in the order the file stores them. Moving a read into a local variable
                    // must keep that order.
                    switch(GameUtil.readIntStream(in)) {
                        case 0:
                            queue.addFlagCondition(GameUtil.readIntStream(in), GameUtil.readIntStream(in) != 0);
                            break;
                        case 1:
                            queue.addCompareCondition(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 2:
                            queue.addCountdownCondition(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 3:
                            queue.addTargetInAreaCondition(GameUtil.readIntStream(in), readRect(in));
                            break;
                        case 4:
                            queue.addHpRangeCondition(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                    }
                }

                count = GameUtil.readIntStream(in);
                for(int i = 0; i < count; ++i) {
                    // A code with no case reads nothing further, so the rest of that record is
                    // taken as the next code and every later record is misread. The file may use
                    // only the codes handled here.
                    switch(GameUtil.readIntStream(in)) {
                        case 0:
                            queue.addSetScriptFlag(GameUtil.readIntStream(in), GameUtil.readIntStream(in) != 0);
                            break;
                        case 1:
                            queue.addVarAssignAction(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 2:
                            queue.addDelay(GameUtil.readIntStream(in));
                            break;
                        case 3:
                            queue.addDialog(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 4:
                            queue.addPlaceUnit(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in) != 0);
                            break;
                        case 5:
                            // Example: the ints 3, 7, 2, 10, 1, 11, 4 after the code give unit 3,
                            // value 7 and the pairs (10, 1) and (11, 4).
                            int unitId = GameUtil.readIntStream(in);
                            int value = GameUtil.readIntStream(in);
                            // The pair count is read first and sizes the array; a count of 0 gives
                            // an empty array.
                            IndexPair[] pairs = new IndexPair[GameUtil.readIntStream(in)];
                            for(int j = 0; j < pairs.length; ++j) {
                                pairs[j] = new IndexPair(GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            }
                            queue.addScriptedAction(unitId, value, pairs);
                            break;
                        case 6:
                            queue.addUnitFire(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 7:
                            queue.addKillUnit(GameUtil.readIntStream(in));
                            break;
                        case 8:
                            queue.addSetWakeLine(GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 9:
                            queue.addSetHp(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 10:
                            queue.addSetControls(GameUtil.readIntStream(in), GameUtil.readIntStream(in) != 0);
                            break;
                        case 11:
                            queue.addMoveCamera(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 12:
                            queue.addCameraFocus(GameUtil.readIntStream(in), GameUtil.readIntStream(in), GameUtil.readIntStream(in) != 0);
                            break;
                        case 13:
                            queue.addCameraBounds(readRect(in));
                            break;
                        case 14:
                            queue.addDestroyBuilding(GameUtil.readIntStream(in));
                            break;
                        case 16:
                            queue.addDelayOnce(GameUtil.readIntStream(in));
                            break;
                        case 17:
                            queue.addEnterStage(GameUtil.readIntStream(in), GameUtil.readIntStream(in));
                            break;
                        case 28:
                            queue.addCommand(GameUtil.readIntStream(in));
                            break;
                        case 30:
                            queue.addPause();
                            break;
                    }
                }

                // A queue is added only after both of its lists have been read, so an event cut
                // short by a read error is not kept.
                this.queues.addElement(queue);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the file's x, y, width, height into corner form: 16, 32, 48, 8 gives (16, 32, 64, 40).
     */
    private static Rect readRect(DataInputStream in) {
        int x = GameUtil.readIntStream(in);
        int y = GameUtil.readIntStream(in);
        int w = GameUtil.readIntStream(in);
        int h = GameUtil.readIntStream(in);
        return new Rect(x, y, x + w, y + h);
    }

    public final void update() {
        // size() is read on each pass because removals shrink the Vector while it is being walked.
        for(int i = 0; i < this.queues.size(); ++i) {
            ActionQueue queue = (ActionQueue)this.queues.elementAt(i);
            if(queue.isFinished()) {
                // After a removal the next queue slides into slot i, so i is stepped back to visit
                // that queue in the same pass. A finished queue is dropped without another step,
                // and one that finishes during step() is removed on the next call.
                this.queues.removeElementAt(i);
                --i;
            } else {
                queue.step();
            }
        }
    }

    public final boolean getFlag(int index) {
        return this.flags[index];
    }

    public final void setFlag(int index, boolean value) {
        this.flags[index] = value;
    }

    /**
     * Values are plain ints that start at 0; nothing here limits their range.
     */
    public final int getValue(int index) {
        return this.values[index];
    }

    public final void setValue(int index, int value) {
        this.values[index] = value;
    }
}
