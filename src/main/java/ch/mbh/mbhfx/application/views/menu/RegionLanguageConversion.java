/*
 * Maps a region display name to its language code, country code and an action code, held in one
 * shared static table filled by an anonymous HashMap subclass.
 */
package ch.mbh.mbhfx.application.views.menu;

import java.util.HashMap;
import java.util.Map;

public interface RegionLanguageConversion {

	public class Region{
		public String region;
		public String countryCode;
		public String language;
		public int actionCode;
		/**
		 * The arguments come in the order language, country code, region, which is not the order
		 * in which the fields are declared.
		 */
		public Region( String language, String cc, String region, int actionCode) {
			this.region = region;
			this.countryCode = cc;
			this.language = language;
			this.actionCode = actionCode;
		}
	}
		
	/**
	 * Each key equals its Region's region field. The action code follows the language, so Deutsche
	 * Schweiz, Deutschland and Oesterreich all map to 8020.
	 */
	public static Map<String, Region> regionMap = new HashMap<String, Region>() 
		{{ put("Deutsche Schweiz", new Region("de","CH","Deutsche Schweiz",8020));
		   put("Suisse romande"  , new Region("fr","CH","Suisse romande",8021));
		   put("Svizzera italiana", new Region("it","CH","Svizzera italiana",8022));
		   put("Deutschland"     , new Region("de","DE","Deutschland" ,8020));
		   put("Oesterreich"     , new Region("de","AT","Oesterreich" ,8020));
		   put("France"          , new Region("fr","FR","France"      ,8021));
		   put("Italia"          , new Region("it","IT","Italia"      ,8022));
		   put("Ungarn"          , new Region("hu","HU","Ungarn"      ,8024));
		   put("Bulgarien"       , new Region("bg","BG","Bulgarien"   ,8025));
		   put("España"          , new Region("es","ES","España"      ,8026));
		   put("England"         , new Region("en","E" ,"England"     ,8023));
		   put("Polska"          , new Region("pl","PL","Polska"      ,8028));
		}}; 


}
