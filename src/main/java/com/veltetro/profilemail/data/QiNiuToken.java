/*
 * Holds three upload tokens, for image, video and voice, with one expiry time shared by all three;
 * it only stores the values and never checks expiry itself.
 */
package com.veltetro.profilemail.data;

public class QiNiuToken {
	  	private long expire_time ;
	  	private String image_token;
	  	private String video_token;
	  	private String voice_token;
		public long getExpire_time() {
			return expire_time;
		}
		public String getImage_token() {
			return image_token;
		}
		public String getVideo_token() {
			return video_token;
		}
		public String getVoice_token() {
			return voice_token;
		}
		public void setExpire_time(long expire_time) {
			this.expire_time = expire_time;
		}
		public void setImage_token(String image_token) {
			this.image_token = image_token;
		}
		public void setVideo_token(String video_token) {
			this.video_token = video_token;
		}
		public void setVoice_token(String voice_token) {
			this.voice_token = voice_token;
		}
}
