/*
 * Builds enemy attack objects from a numeric effect id and keeps them in a Vector for the caller
 * to run. addAttack maps each id to a Rotator subclass with fixed count or flag arguments. Ids 2,
 * 3 and 4 differ only in the count passed to AimedEmitter (1, 2, 8). The pairs 5 and 13, 6 and 14,
 * and 7 and 15 differ only in a boolean. The size index picks the shot type from shotTypeIds.
 */
package unnamed;

import java.util.Vector;

public final class EffectList {
	private static int[] shotTypeIds = new int[] { 6, 6, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 17, 18, 19, 20, 21 };
	private Vector items = new Vector();

	/**
	 * Ids 0, 17 and 18 and any id not listed add nothing. sizeIndex must be in 0 to 15, the length
	 * of shotTypeIds, or the lookup throws.
	 */
	public final void addAttack(Enemy3 owner, int effectId, int sizeIndex,
			int variant) {
		Rotator effect;
		switch (effectId) {
		case 0:
			return;
		case 1:
			effect = new AimedShot(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 2:
			effect = new AimedEmitter(owner, shotTypeIds[sizeIndex], 1, variant);
			break;
		case 3:
			effect = new AimedEmitter(owner, shotTypeIds[sizeIndex], 2, variant);
			break;
		case 4:
			effect = new AimedEmitter(owner, shotTypeIds[sizeIndex], 8, variant);
			break;
		case 5:
			effect = new AimedPair(owner, shotTypeIds[sizeIndex], false, variant);
			break;
		case 6:
			effect = new SpreadAim(owner, shotTypeIds[sizeIndex], 1, false, variant);
			break;
		case 7:
			effect = new SpreadAim(owner, shotTypeIds[sizeIndex], 2, false, variant);
			break;
		case 8:
			effect = new RadialBurst(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 9:
			effect = new RingShotAttack(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 10:
			effect = new SpiralEmitter(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 11:
			effect = new DirectionalBurst(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 12:
			effect = new DoubleShotAttack(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 13:
			effect = new AimedPair(owner, shotTypeIds[sizeIndex], true, variant);
			break;
		case 14:
			effect = new SpreadAim(owner, shotTypeIds[sizeIndex], 1, true, variant);
			break;
		case 15:
			effect = new SpreadAim(owner, shotTypeIds[sizeIndex], 2, true, variant);
			break;
		case 16:
			effect = new SingleShotAttack(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 17:
		case 18:
			return;
		case 19:
			effect = new BossEntranceSequence(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 20:
			// Id 20 ignores sizeIndex and always uses entry 11, shot type 17.
			effect = new BurstShotAttack(owner, shotTypeIds[11], variant);
			break;
		case 21:
			effect = new ChildSpawnerAttack(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 22:
			effect = new RotatingSprayAttack(owner, shotTypeIds[sizeIndex], variant);
			break;
		case 23:
			effect = new AimedShotAttack(owner, shotTypeIds[sizeIndex], 1, variant);
			break;
		case 24:
			effect = new Turret(owner, shotTypeIds[sizeIndex], 1, variant);
			break;
		default:
			return;
		}
		items.addElement(effect);
	}

	public final Vector getItems() {
		return items;
	}
}
