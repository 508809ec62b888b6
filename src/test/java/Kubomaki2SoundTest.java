/*
 * Checks that every background clip in Kubomaki2Sound.FOLDER, and every effect clip under each
 * folder listed in the maker's sound combo box, can be found as a .au class-path resource. The
 * finally block closes the window even when an assertion fails.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

public class Kubomaki2SoundTest {

	@Test
	void everyClipIsInTheJar() throws Exception {
		Kubomaki2Game game = new Kubomaki2Game();
		try{
			for(String name : Kubomaki2Sound.BGM_NAME){
				String path = Kubomaki2Sound.FOLDER + "/" + name + ".au";
				assertNotNull(Kubomaki2Sound.class.getResource(path), path);
			}
			for(int i = 0; i < game.panel.actMake.cmbSE.getItemCount(); i++){
				for(String name : Kubomaki2Sound.SE_NAME){
					// Each combo box item serves as the folder name for that effect set.
					String path = game.panel.actMake.cmbSE.getItemAt(i) + "/" + name + ".au";
					assertNotNull(Kubomaki2Sound.class.getResource(path), path);
				}
			}
		}finally{
			game.close();
		}
	}
}
