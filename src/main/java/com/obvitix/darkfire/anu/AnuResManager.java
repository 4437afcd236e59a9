package com.obvitix.darkfire.anu;

import com.obvitix.darkfire.game.GameTools;

import java.util.Vector;

public class AnuResManager {
	public static Vector<AnuData> m_vAd = new Vector<AnuData>();
	
	/**
	 * Reuses data by file name, searching newest first, so loading a name twice returns the first
	 * instance and ignores the later resName and max.
	 */
	public static AnuData getAnuData(String name,String resName, int max)
	{
		AnuData tmp_ad;
		String AnuDataName = name+".anu";
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			tmp_ad = m_vAd.get(i);
			if(tmp_ad != null && AnuDataName.equals( tmp_ad.m_sAnuName ))
			{
				return tmp_ad;
			}
		}
		tmp_ad = new AnuData(name+".anu", GameTools.loadResList(resName+".txt"), false, true, max);
		addAnuData(tmp_ad);
		return tmp_ad;
	}
	
	public static void addAnuData(AnuData anuData)
	{
		m_vAd.add(anuData);
	}
	
	public static void deleteAnuData(AnuData anuData)
	{
		if(anuData != null)
		{
			anuData.destroyAll();
			m_vAd.remove(anuData);
		}
	}
	
	/**
	 * Destroys and drops every entry no player holds any more; looping backward keeps removal from
	 * skipping entries.
	 */
	public static void sortVector()
	{
		AnuData tmp_ad;
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			tmp_ad = m_vAd.get(i);
			// changeMirrorCnt(0) reads the current count without changing it.
			if(tmp_ad != null && 1 > tmp_ad.changeMirrorCnt(0))
			{
				tmp_ad.destroyAll();
				m_vAd.remove(tmp_ad);
			}
		}
	}
	
	public static void seeVector()
	{
		AnuData tmp_ad;
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			tmp_ad = m_vAd.get(i);
			if(tmp_ad != null && 1 > tmp_ad.changeMirrorCnt(0))
			{
				System.out.println("tmp_ad name = "+tmp_ad.m_sAnuName);
				System.out.println("tmp_ad cnt = "+tmp_ad.changeMirrorCnt(0));
			}
			System.out.println("----------");
		}
	}
}
