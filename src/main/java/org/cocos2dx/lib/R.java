package org.cocos2dx.lib;

/**
 * String resource ids used by the Cocos2d-x library.
 */
public final class R
{
	private R() {
	}

	public static final class string
	{
		private string() {
		}

		public static final int done = 0x7f0f005c;
		public static final int go = 0x7f0f0065;
		public static final int next = 0x7f0f0081;
		public static final int search = 0x7f0f0093;
		public static final int send = 0x7f0f0095;
	}
}
