/*
 * Keeps one shared, global list of loaded AnuData so every player of the same file uses one copy.
 * getAnuData returns a cached entry by file name or loads and caches a new one; releaseUnused
 * frees entries whose reference count, kept by players, is below one. New entries start with no
 * reference of their own until a player takes one.
 */
package com.obvitix.darkfire.anu;

import com.obvitix.darkfire.game.GameTools;

import java.util.Vector;

public class AnuResManager {
	public static Vector<AnuData> m_vAd = new Vector<AnuData>();
	
	public static AnuData getAnuData(String name,String resName, int max)
	{
		AnuData anuData;
		String anuName = name+".anu";
		// Searches from the newest entry back, so with duplicate names the last added wins.
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			anuData = m_vAd.get(i);
			if(anuData != null && anuName.equals( anuData.m_sAnuName ))
			{
				return anuData;
			}
		}
		anuData = new AnuData(name+".anu", GameTools.loadResList(resName+".txt"), false, true, max);
		addAnuData(anuData);
		return anuData;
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
	
	public static void releaseUnused()
	{
		AnuData anuData;
		// Walking backward keeps removals from shifting entries not yet visited.
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			anuData = m_vAd.get(i);
			// Passing 0 changes nothing and only reads the count back for the test.
			if(anuData != null && 1 > anuData.changeMirrorCnt(0))
			{
				anuData.destroyAll();
				m_vAd.remove(anuData);
			}
		}
	}
	
	public static void printUnused()
	{
		AnuData anuData;
		for(int i=m_vAd.size()-1;i>-1;i--)
		{
			anuData = m_vAd.get(i);
			if(anuData != null && 1 > anuData.changeMirrorCnt(0))
			{
				System.out.println("anuData name = "+anuData.m_sAnuName);
				System.out.println("anuData cnt = "+anuData.changeMirrorCnt(0));
			}
			// The separator prints for every entry, not just unused ones.
			System.out.println("----------");
		}
	}
}
