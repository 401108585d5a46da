/*
 * Keeps one process-wide instance that lazily fetches a string through a pluggable provider and
 * stores it. The default provider creates a temporary player, reads its name and releases it.
 */
package app.player;

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;

public class PlayerInfoCache {
	

	private static PlayerInfoCache instance;

	private String cachedValue;
	private ValueProvider provider = new DefaultProvider();
	
	private PlayerInfoCache() {
		
	}
	
	public static interface ValueProvider {
		
		public String fetchValue();
	}
	
	public static class DefaultProvider implements ValueProvider {
		@Override
		public String fetchValue() {
			String playerName = null;
			// a temporary player is created only to read its name
			ProxyMediaPlayer player = PlayerFactory.create();
			// A null from PlayerFactory.create() yields a null name and no player to release.
			if (player != null) {
				playerName = player.getPlayerName();
				player.release();
			}
			return playerName;
		}
		
	}
	
	
	public static PlayerInfoCache getInstance() {
		if (instance == null) {
			instance = new PlayerInfoCache();
		}
		return instance;
	}
	
	public String getCachedValue() {
		// A null result is not stored, so each later call fetches again, with the default provider
		// creating another temporary player.
		if (cachedValue == null && provider != null) {
			cachedValue = provider.fetchValue();
		}
		return cachedValue;
	}

}
