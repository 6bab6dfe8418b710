/*
 * Receives either a loaded list of games or a failure notice with no details.
 */
package unnamed;

import com.dravitro.sdk.model.GameModel;

import java.util.List;

public interface GameListView {
	public abstract void showGameList(List<GameModel> mGameList);
	public abstract  void getGameListFail();
}
