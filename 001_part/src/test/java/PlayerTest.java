import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A Player replays a reported hero: built from its snapshot, it steps as the Hero does.
 */
class PlayerTest {

	@Test
	void stepsAsTheHeroFromAFallingAndAJumpingSnapshot() {
		for (boolean jump : new boolean[] {false, true}) {
			Hero hero = new Hero();
			hero.setJump(jump);
			Player player = new Player(new HeroStats(1, hero.getX(), hero.getY(), 0, 0, jump, false, true, false, false));
			for (int tick = 0; tick < 150; tick++) {
				hero.action();
				player.action();
				assertEquals(hero.getBounds(), player.getBounds());
			}
		}
	}
}
