// Appended to the script that is injected when a page starts loading.
