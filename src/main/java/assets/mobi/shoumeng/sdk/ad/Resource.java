/*
 * Holds a fixed table of image data, keyed by file name, that is built once and then only read.
 * The static initializer fills the map when the class is first initialized, and get is a plain map
 * lookup after that. Each value is base64 text, not image bytes. A caller must first base64-decode
 * it and then decode the bytes as a PNG before it can draw anything.
 */
package assets.mobi.shoumeng.sdk.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Built-in images of the SDK views, each a base64 PNG by file name.
 * The original art is missing: each image is a plain placeholder shape.
 */
public class Resource {

	/**
	 * Written only inside the static initializer below. Nothing in this class adds or removes
	 * entries later, so the set of names is fixed at the nine put calls.
	 */
	private static final Map<String, String> images = new HashMap<String, String>();

	static {
		// The long literals are split with + only to keep lines short. Every part is a constant,
		// so the compiler joins them into one string and nothing is concatenated at run time.
		images.put("close.png",
				"iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAACTUlEQVR4Xs2YsW7CMBCGO3ZsH6A7CxJgGLoxtBNCYuhL8DpU" +
				"vAZvUGbYeINKMLEiUQmJNPUffCFc7LMTIM0vfUKNz3d/HSd2/PBQQq1W66nb7X4opSaaL8235kcTm1/8jesTxCGe57iLdLF3" +
				"XXSmORgzoSB+hv48503UbrdfdYGFpXAZFsjHa5RSv99/1Amnml9LoWtAviny85rB6vV6LzrJypL8lqxQh9f2SndsaDaWhPcA" +
				"dRrcg1Nm5KoyR2yCRtLMuXvfVhcr75xUpweCd6ySKfeUyrxKIkunKomcryDlec8NBoN4uVzG+/0++R0Oh7kYCcRn+yMfjzEs" +
				"uDc8GG+WwAuQNKvtdhuPRqNcnA3EIT4r5ONxBPxcGFSn5SsXmAX/OVeISZs5CPl4bIZZaq7ZbD6rgLWVjyBJMukyB0kjqDnA" +
				"V2LQ7Ep4QA7MIVcxm0nJHK775jB8JQY7nc4nb3ThK0omQ+Mk4Ivm35w3SviKj8djsT3EnGFOBteWRhHJZBRF/FKigubAmgzu" +
				"LI1eJJNcJcyBHRk8WhqDCDFZ0hw4XjWCBOac67biOtp5n0DSESw8B4k7j2A6Bws9xUSIOVJJk6enuMh7kJDMuW53UZPpezB0" +
				"JSEkc7d8D6YrSehaDHzmqHhonMB5LTbz0LubqXgtPu9moDL7QZLNHCGZlHYzuf0gpDw76gr3g/kdNeT7JuEjGGKOsJl0jKD7" +
				"mwRSwlddRd8k7q86qPbfxVCtTxZIqs5nM6Ran26Ran0+mFVtT1i5antGzVXbU/7/0B9N0c7uxyD4xgAAAABJRU5ErkJggg==");
		// Keys include the ".png" extension, so a lookup must pass the full file name, for example
		// "default_icon.png", not "default_icon".
		images.put("default_icon.png",
				"iVBORw0KGgoAAAANSUhEUgAAADgAAAA4CAYAAACohjseAAABL0lEQVR4Xu2bwQ2CUAyGWcUVWIAlGMg9CJ3EcGUFwgrc8ORJ" +
				"2wSiNk1QD4b/p02+hNjHo18eoMmrRfFBiEjZtu1ZuejxqFyV+5+xa45Wg9Wix6Wv8+vQSWplCC62F6y22te9GU3TnPTEPphw" +
				"r/RWs/cIQwdXyhRMsnes5sr7vIUNUG7ByShY7bHkclsirpxnCm9XwXrmtui9nL0t/SB0nm9X2fdXwa8Mq1wZJFkoi+VXgU9Q" +
				"YG62gp1PENGxPn8rgwnOQYKF2QT9h1SkIDopiE4KopOC6KQgOimITgqik4LopCA6KYhOCqKTguikIDqHEKTffKHfPuuCBAvd" +
				"IbawuZsQ6NtIFkHuRqBFkreVy4K+Gc9CmNsp17ABgrmS2w2xa1C3NL+GsDal+xDgvxU8ANoiPIDo0OCaAAAAAElFTkSuQmCC");
		// Each of these three keys is matched as a whole. There is no prefix matching, so asking
		// for "zendanix_tuijian_bg" without ".png" returns null.
		images.put("zendanix_tuijian_bg.png",
				"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHklEQVR4XmO4++zdf0owA7oAqXjUgFEDRg0YLAYAAL1jsC65" +
				"k5gzAAAAAElFTkSuQmCC");
		images.put("zendanix_tuijian_title_bg.png",
				"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR4XmOQ94v/TwlmQBcgFY8aMGrAqAGDxQAAOh3LEO8h" +
				"H6cAAAAASUVORK5CYII=");
		// HashMap compares keys case-sensitively, so a name that differs only in letter case would
		// not find this entry.
		images.put("zendanix_tuijian_yijian2.png",
				"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHElEQVR4XmP4TyFgQBcgFYwaMGoACIwaMBgMAABdePwuz1LP" +
				"ZQAAAABJRU5ErkJggg==");
		// Every key here is distinct. If a later put reused a name, HashMap.put would keep only
		// the last value and the earlier image would be silently replaced.
		images.put("install2.png",
				"iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAYAAAA16j4lAAAD3klEQVR4Xu2c60sUURjGl6A/R81dswtRahb4ocAPQkJGQWV9" +
				"C5Luriahq0GlmWwaGZlWlEqllImaknahUMxy0zXwnqaZl/K6vs07tdued0Z3SMdmT+eBH8F5znt29GnPOSNzxmRSkeWgZXWA" +
				"1RITkGguCEw0t0mMS4DAUGAmbZgRZoWZ0RxVFWQ1R0uFTpUBBcbGidnRPP8o2bQq0GrOUCkU+BNShpgljdckwuUIDNlbv6dl" +
				"ZUeB3+KZrnFxDhRrLo845Y0X7sBUTAEHYLamwMTgQmoIeCG4UArY7FAaAk5wYMBjKoaAD8YwYNoo4AgRMOesWMBU1OcBKq2e" +
				"nvxXAVNRf6lQafX0RAS8jFBp9fREBLyMUGn19MQQAVMFWS1gK8+AzuEumJmbkf9NLbMpxtyfHw8VLZXQO9ILU7PTMti3wfkS" +
				"sqtyIPpyjOr4C8k9rrUkmWl3zbtgYmoCWvsccK32OmxOi1Bci9rnaPX0xJABF724TZtkJdw97qlJeXCO2qpSG38hucd+2PiI" +
				"WowGRgdg2/moJf2MtFYvDBlwY2cTRGRsh0tPs5j25u53npq+b/2Mh9+sMFuk9O0Kh1j7bsiqzIb2Aeein0Ov0U3VhxpIk2aQ" +
				"qAs7wJK8DsLTI8Fek8vUFr8pVdRRafX0xJABH8g/JLdvSg1j2kd/jHpqcOp2C6dP+nlqUFF/MczJoUwt/gejfai0enpiyIAx" +
				"WGxfkxRCLU9NS897pr3u43O4+iwPjhQd/as10pu43L1Q1lQOnUOdMDkzCfPz87QUZudmFXVUWj09MWTAuMlayHO3x9rj4Mv4" +
				"ELVluVwuqHXUKYKmoteI4DqPmyotorVUWj09MWTAWr3QlI2QcOcY3Googvr2Bmmq/s70rW6t0TyWm47BT0yftLJ0CDm7XjFF" +
				"o2gtlVZPT/w6YApuirxF12b6zcQlgI4xLd1qeWttyga5PebKLqYdRWuptHp64rcBO/od8r0y/uJxzcYgThdbmb5dw93MWINj" +
				"g4wff+MwsxwgHYMdTJ8T907BFttW+d6ayrtusWv15emJ3wbsS7gxOnn/DDPWzfoC2s0jd5+k0hRqySp5W0qbmLHVrkmrpyd+" +
				"G/DOzGi4WJEJrzpeQ8/XHnlqRfCvWo+bn8CevH2Ka8B72pxqOzil++OpmSnVcZHEkiRo+9wu9+kb6ZNrFtvR+7pWX56erFjA" +
				"gn+DCJhzRMCcgwGLh+74RX7oTjw2yy/42Kx48J1fggvF0RWOkY+uiMNn3PLr8Jk4PsonitP+4gA4R9AD4LLEKxz4YKFXOLgl" +
				"XsLit/h4CYuXxGuU/AJNr1H6CTwGe7kubPm9AAAAAElFTkSuQmCC");
		// The map keeps only the text form. Nothing here stores a decoded bitmap, so any reuse of
		// a decoded image has to be kept by the caller.
		images.put("cancel.png",
				"iVBORw0KGgoAAAANSUhEUgAAAHgAAAAoCAYAAAA16j4lAAAEeElEQVR4Xu1cWUszSRT9GJgfOA/5C/4C44ZLREERF9xA39Qx" +
				"igguiLvogz4oqCgofEbFBcF9i/t6J6c1TffpTkzGbkdr6sBBqXtvpzqnbtWtTnf/+uWCjIyMP4PBYCDGv2OMZGZmXsX+iub3" +
				"4bsmkeCbRgFoxjq6Ihb4Vyxggw+o+e25Ae1YTxOhUOiPmEOFS6DmDyI0hJasLzJXi6sIoSWLi2nZ4aj5c2lO1+8FlV5z1eOG" +
				"UXgF36plNmqqwQAEDrsYNNVgGAL/djFoqsHfEDjqYtBUg1EIzI2aClELrDi/TODCwkIZGhqSzc1Nubq6kufnZ7m+vpaDgwOZ" +
				"n5+X9vZ2R4yqZLDdS36JwG1tbXJ3d8fn5QDHqUoG272k7wIjM624vLyUcDhsZHRBQYFUV1dLd3e3bG9vO2JVJYPtXtJXgUOh" +
				"kDw8PJgngv/Ly8sdfv83MtjuJX0VeHR01HYiU1NTDp9k7OrqssW/vr4aU/3e3p5MTk4aA4hjQEZWVpb09/fLycmJsfbjb29v" +
				"ryMOLC0tlYmJCdnd3ZXb21vTf2FhQerr6x3+GLDT09NGLYEBDP/z83NZXFx09XfrH9u9pK8CY9q1ItEJJyKKr2S4uLgwBOE4" +
				"xszMDDcZ4MKutbVV7u/v2c0Gq39nZ6c8PT2xiwkMyOHh4Q/7x3Yv6avANzc3thPBmss+ybiysiJ9fX1SVlYmOTk5UlxcLOPj" +
				"47Zjzs3NOeIYGGglJSUyODhoa9/Z2TFjUAsg++KAcAMDA8YAKioqkubmZlldXTX9a2tr5eXlxfTH7gDZjNoC2W5FS0tL0v5x" +
				"/72krwJbvwAgOzvb4ZMuIbQVmA7ZhwFx0I4v3wpMwfGYpaUlmw3LCx/XyuXlZZt/VVWVacNAtALiJ+sfH9tL+irwZzO4oaHB" +
				"yIbj42N5fHw0pjwGso7jGBAW7RhgjHhMNBq1tX9UDGIvnyow7SfrHx/bS/oq8GfWYKyPboK6gWMZKLIS2eLt1ukZyM3NdRzX" +
				"Sp6dPkKy/vGxvaSvAnMVjcqXfRLx8PDQFouqF186T9EAxzJSsXFGppvBWOPZJxEZbPeSvgr8mX0wV6d5eXlGO4ohBscyUrGl" +
				"uwajALQCF2vYJxEZbPeSvgoM8pUsbG3QhvU4Pz9fKisrjf3u1taWLQ77Sis6OjqMAROJRGztAH8mIxVbTU2NaxWNzMQa3tTU" +
				"JGtra6Z/Y2OjbQlBvYFtFs4JRVZdXZ2MjIzI/v5+Wv3zmr4LDP6ba9HICDdgW8Tgz2Okakt3H9zT05PSWpxO/7zmlwgMYi8Z" +
				"/zUJvyIhWzDq478m4fo0xyCzkQGooM/OzmRsbCxpJRwnI1Ub6HYl6/T0NOGVKWyPZmdn5ejoyOgniCtf6+vrxr67oqLCEcNg" +
				"u5f8MoE1/xtqgRWnFlhxQmB90526NG6607fNqkvjtll947u6NG58D7gYNNVgQD98pi7fHj7Tj4+qScfT/voBcHXoeAAc0K9w" +
				"UIMJX+EQh34Jy49l8pewWKFfo/T9+a7Jh69R+gcGKKRquiW/IwAAAABJRU5ErkJggg==");
		// title_bg.png and zendanix_tuijian_title_bg.png are separate keys with their own data;
		// neither is an alias of the other.
		images.put("title_bg.png",
				"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR4XmNQswj4TwlmQBcgFY8aMGrAqAGDxQAATYqtEGej" +
				"XxwAAAAASUVORK5CYII=");
		// Last entry, so get can only ever return one of the nine strings put above, or null.
		images.put("mid_title.png",
				"iVBORw0KGgoAAAANSUhEUgAAAUAAAAAYCAYAAACLOiSEAAADuUlEQVR4Xu2ZW6gNYRTHD3IrQokHpOTFK8ILDyQvRHnyKkIu" +
				"h0Quxy1SB+VeklKSW0hOQhRHUSS55JL7tYPD2fc9e++5LPOtbebs+WbPmNlJ9sx/1a/2WvP/1rfOqfn3zUxDYkkDAQBAHGmQ" +
				"CwAAEBdggACA2AIDBADEFhggACC2wAABALEFBggcWCHX/yX/wwwgHsAAI4IjDJ2M9DcqPWmh9LZRLq0fVsh1P2pZ48ff7geA" +
				"FzDAiOAwjeU9KXdiHufapwcurR+OPgGpZY0ff7sfAF7AACOCbBrJFb05N0r5Tt3SLqYxzifty2MyilnSvj6n/JnFXPfqI8if" +
				"W1EumidLPdVGxduHKbmyr0NfGWH2SzR2p8LNfWTkfsptHDPI+M1UbS7Rv3BzL+8XRpPZNYHUV61k5JPm9Q4qPb1MmYPTXPOA" +
				"+gQGGBGs4JxPgPM5F4/BliZ/ehHXinePUXJVP1KubOU8d3JB9T6/Ua5up3TzaNNUe1Hu+Fy+Xmg94Lsm6H7KpY3lfjf2mJr+" +
				"bIZe/WqZqdC639FXubgulEZvf8O17OGZ/Ddk9k8h9cV11zygPoEBRoRqoXd8pOTqAbZGa3vG9dSWkZyLm16E1vbU1Ufub7Os" +
				"2+/eH/64Jsh+evvrsqZpKOepDcM8+3niM5PoV9lX//4ylEac+kjXTAOcRamNw917g7oGBhgRrBC/U01DSH12hfP8qYWdGrVg" +
				"6xyhlar2EaR3jTdPPNfIyLTz46Yd5m+vNWH2M0oKl+zHzsYetkzuV9NMUt/KVwJBNOL/Jx7frRCGnT00wzUTqE9ggBHBCitP" +
				"rh1sGk2RH+ESS7tyTf/xljXCIOX1Xn30n+84zx6azkaRXNnHpZFze22A/Wo5AYaZye90F0TDLO9J6R1jSWlZX75unqzlmUB9" +
				"AgOMCFZU1koPz3Mte2Q25/mzjZwX75+k5JqBpkkO4ndb6utbnn30xCfOMwem8juwau/o+CRmRmrzCMf+QfZTLm1iTfkdYPX+" +
				"MkFmsqL8fq9To7Q0hdLwR4/dE9lk0zvH8XWXQYK6BQYYEayorAmzEaG+vWPXckfnkPb+HhlKioz0Vyo9usA3uFefzJ5JpH1+" +
				"aN71qn1N1oiPHUbmu6seZD/x2Ck+XvC7Nikq+1QSZCY5RH9hdGK/MJrMvsmkPr9KRj7BX4LVlzco3TzGNROoT2CAIJJYIdfD" +
				"akC0gQGCSBLE3IJoQLSBAYJIEsTcgmhAtIEBAgBiCwwQABBbYIAAgNgCAwQAxBYYIAAgtvwCZR+1H6yXjCIAAAAASUVORK5C" +
				"YII=");
	}

	/**
	 * @return the base64 PNG named, or null for an unknown name
	 */
	public static String get(String name) {
		// A null name is accepted, because HashMap allows a null key; since none was stored, the
		// lookup returns null.
		return images.get(name);
	}
}
