/*
 * Keeps a map of fetched text by key. fetchAndCache downloads a URL on a two-thread pool, and its
 * response callback stores the name, URL and body as a CacheEntry. getEntry returns that entry
 * once it is stored and null before then.
 */
package com.lorvozo.core;

import com.lorvozo.cache.task.ByteArrayTask;
import com.lorvozo.cache.task.ResponseCallback;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager
{
	private static CacheManager instance = null;

	public static CacheManager getInstance()
	{
		// Created lazily on the first call and reused after that.
		if (null == instance) {
			instance = new CacheManager();
		}
		return instance;
	}

	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	public CacheManager()
	{
	}

	public CacheEntry getEntry(String key)
	{
		return entries.get(key);
	}

	public class CacheEntry
	{
		private String name;
		private String url;
		private String content;

		public CacheEntry(String name, String url, String content)
		{
			this.name = name;
			this.url = url;
			this.content = content;
		}
		
		public String getUrl()
		{
			return url;
		}
		
		public String getContent()
		{
			return content;
		}
	}

	public void fetchAndCache(final String key, final String name, final String url)
	{
		// A key already present is not fetched again; a second call made before the first response
		// arrives finds no entry yet and starts another download.
		if (!entries.containsKey(key))
		{
			ResponseCallback cb = new ResponseCallback()
			{
				@Override
				public void onResponse(String str)
				{
					CacheEntry entry = new CacheEntry(name, url, str);
					entries.put(key, entry);
				}
			};
			ByteArrayTask task = new ByteArrayTask(cb);
			task.executeOnExecutor(executor, url);
		}
	}
}
